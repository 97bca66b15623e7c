/*
 * Uploads one log report. upload wraps strings[0] with the app version and a timestamp
 * (getLogJSONObject), nests that object in a one-element "logs" array (getLogJson), and posts it
 * with device and signing parameters. The request has no listeners, so neither success nor failure
 * is observed. Failures before enqueueing are only logged.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.toolbox.RequestManager;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.DateUtil;
import com.obdera.lib.utils.NetUtil;
import com.obdera.lib.utils.PhoneUtil;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交日志
 */
public class ALog implements IAnalysis {

	private final String API = "/uploadLog.shtm";
	private Context context;
	private static final String TAG = ALog.class.getSimpleName();

	public ALog(Context context) {
		this.context = context;
	}

	@Override
	public void upload(String... strings) {
		if (strings == null || strings.length == 0) {
			return;
		}
		try {
			if (context == null || !NetUtil.detectAvailable(context)) {
				return;
			}
			// Only strings[0] is sent; for example "crash" becomes
			// {"logs":[{"version":…,"createtime":…,"report":"crash"}]}.
			JSONObject reportObject = getLogJSONObject(context, strings[0]);
			StringRequestWithBody request = new StringRequestWithBody(
					"http://manage.mobile.example/analysisApi" + API, null, null);
			Map<String, String> map = request.getParams();
			String time = DateUtil.getDateString(new Date());
			map.put("time", time);
			String pkey = MD5.getMD5(time + "YOUR_PKEY_SALT");
			map.put("pkey", pkey);
			String deviceid = PhoneUtil.getDeviceID(context);
			// A null or empty device ID is replaced by the Android ID.
			if (deviceid == null || deviceid.equals("")) {
				deviceid = PhoneUtil.getAndroidID(context);
			}
			map.put("deviceid", deviceid);
			map.put("appkey", PhoneUtil.getAppKey(context));
			map.put("content", getLogJson(context, reportObject));
			RequestManager.getInstance().build(context).add(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "提交日志失败" + e.toString());
		}
	}

	/**
	 * Returns "" if building the wrapper throws, so the content parameter is then empty and the
	 * call itself does not fail.
	 */
	private String getLogJson(Context context, JSONObject obj) {
		JSONObject jObject = new JSONObject();
		try {
			JSONArray jArray = new JSONArray();
			jArray.put(obj);
			jObject.put("logs", jArray);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return jObject.toString();
	}

	/**
	 * A JSONException from put is only printed, so the caller still gets the object with whatever
	 * fields were set before it.
	 */
	private JSONObject getLogJSONObject(Context context, String report) {
		String version = PhoneUtil.getVerName(context);
		String createtime = DateUtil.getDateString(new Date());
		JSONObject obj = new JSONObject();
		try {
			obj.put("version", version);
			obj.put("createtime", createtime);
			obj.put("report", report);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
