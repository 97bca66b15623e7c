/*
 * Sends user feedback text, plus an optional email, as request parameters to the feedback endpoint
 * through the shared Volley request queue. upload builds a request whose listeners report the
 * outcome, fills its parameter map with signing and device fields, shows a loading dialog when the
 * context is a live Activity, then enqueues it. On success a toast is shown, the dialog is
 * cancelled and the hosting Activity is finished; on failure only a toast is shown and the dialog
 * cancelled.
 */
package com.obdera.frame.analysis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.DateUtil;
import com.obdera.lib.utils.NetUtil;
import com.obdera.lib.utils.PhoneUtil;
import com.obdera.lib.widget.MyDialog;
import com.obdera.lib.widget.MyToast;

import java.util.Date;
import java.util.Map;

/**
 * 用户反馈
 */
public class AFeedback implements IAnalysis {

	private final String API = "/uploadFeedback.shtm";
	private static final String TAG = AFeedback.class.getSimpleName();
	/**
	 * Kept for the object's lifetime and used for the network check, phone info, the dialog and,
	 * on success, finishing the Activity.
	 */
	private Context context;
	private ProgressDialog progressDialog;

	public AFeedback(Context context) {
		this.context = context;
	}

	private void hideLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * The dialog is created and shown only while progressDialog is still null, so later calls keep
	 * the first instance and do not show it again.
	 */
	private void showLoadingDialog(String msg) {
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = MyDialog.createLoadingDialog(context, msg);
			progressDialog.show();
		}
	}

	@Override
	public void upload(String... strings) {
		if (strings == null || strings.length == 0) {
			return;
		}
		try {
			// Without a network the method returns silently: no dialog, no toast and no request.
			if (context == null || !NetUtil.detectAvailable(context)) {
				return;
			}
			StringRequestWithBody request = new StringRequestWithBody(
					"http://manage.mobile.example/analysisApi" + API,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							MyToast.show(context.getApplicationContext(), "提交成功");
							hideLoadingDialog();
							if (context instanceof Activity) {
								((Activity) context).finish();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToast.show(context.getApplicationContext(), "提交失败");
							hideLoadingDialog();
						}
					});
			Map<String, String> map = request.getParams();
			String time = DateUtil.getDateString(new Date());
			map.put("time", time);
			// pkey is the MD5 of the time string with the constant appended, so its value changes
			// with every request time.
			String pkey = MD5.getMD5(time + "YOUR_PKEY_SALT");
			map.put("pkey", pkey);
			// Falls back to the Android ID when the device ID is null or empty.
			String deviceid = PhoneUtil.getDeviceID(context);
			if (deviceid == null || "".equals(deviceid)) {
				deviceid = PhoneUtil.getAndroidID(context);
			}
			map.put("deviceid", deviceid);
			map.put("appkey", PhoneUtil.getAppKey(context));
			map.put("version", PhoneUtil.getVerName(context));
			// strings[0] is the feedback text and strings[1], if present, the email; any further
			// entries are ignored.
			map.put("content", strings[0]);
			if (strings.length > 1) {
				map.put("email", strings[1]);
			}
			// The dialog is shown before enqueueing, so it is already up when either listener
			// cancels it.
			showLoadingDialog("正在提交");
			RequestManager.getInstance().build(context).add(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "提交用户反馈失败" + e.toString());
		}
	}
}
