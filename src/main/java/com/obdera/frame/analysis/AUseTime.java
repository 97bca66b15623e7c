/*
 * Uploads a total usage time with the device ID, app key, time and pkey, fire-and-forget without
 * listeners.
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

/**
 * 提交使用时长
 */
public class AUseTime implements IAnalysis {

	private final String API = "/uploadUseTime.shtm";
	private static final String TAG = AUseTime.class.getSimpleName();
	private Context context;

	public AUseTime(Context context) {
		this.context = context;
	}

	@Override
	public void upload(String... totaltime) {
		// A null array returns here; an empty one passes this check, then totaltime[0] throws
		// inside the try, where the exception is only logged.
		if (context == null || totaltime == null) {
			return;
		}
		try {
			if (context == null || !NetUtil.detectAvailable(context)) {
				return;
			}
			StringRequestWithBody request = new StringRequestWithBody(
					"http://manage.mobile.example/analysisApi" + API, null, null);
			Map<String, String> map = request.getParams();
			String time = DateUtil.getString(new Date());
			map.put("time", time);
			String pkey = MD5.getMD5(time + "YOUR_PKEY_SALT");
			map.put("pkey", pkey);
			// Unlike the feedback and log uploaders, there is no Android ID fallback here, so a
			// null device ID is put as is.
			String deviceid = PhoneUtil.getDeviceID(context);
			map.put("deviceid", deviceid);
			map.put("appkey", PhoneUtil.getAppKey(context));
			map.put("totaltime", totaltime[0]);
			RequestManager.getInstance().build(context).add(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "提交使用时长失败" + e.toString());
		}
	}

}
