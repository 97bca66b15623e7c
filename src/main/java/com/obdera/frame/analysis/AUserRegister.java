/*
 * Reports a user registration. It sends uid and member ID from the arguments, plus the app key,
 * channel ID, time, an optional member level from BaseConfig and a pkey digest. The listeners only
 * log the outcome.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.DateUtil;
import com.obdera.lib.utils.NetUtil;
import com.obdera.lib.utils.PhoneUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * 用户注册信息
 */
public class AUserRegister implements IAnalysis {

	private final String API = "/user/insertUser.shtm";
	private static final String TAG = AUserRegister.class.getSimpleName();
	private Context context;

	public AUserRegister(Context context) {
		this.context = context;
	}

	@Override
	public void upload(String... strings) {
		// Only null is rejected; fewer than two entries make strings[0] or strings[1] throw inside
		// the try, so the call is only logged.
		if (context == null || strings == null) {
			return;
		}
		try {
			if (context == null || !NetUtil.detectAvailable(context)) {
				return;
			}
			StringRequestWithBody request = new StringRequestWithBody(
					"http://manage.mobile.example/analysisApi" + API, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Logger.i(TAG, "提交成功");
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.e(TAG, "提交失败");
						}
					});
			Map<String, String> map = request.getParams();
			String time = DateUtil.getDateString(new Date());
			map.put("time", time);
			String uid = strings[0];
			String channelID = PhoneUtil.getChannelID(context);
			String appkey = PhoneUtil.getAppKey(context);
			map.put("appKey", appkey);
			map.put("uid", uid);
			map.put("memberid", strings[1]);
			Properties pro = BaseConfig.getInstance().getConfig();
			if (pro != null) {
				// memberLevel is read from the "memberlever" property and is omitted when no
				// config is loaded.
				map.put("memberLevel", pro.getProperty("memberlever"));
			}
			map.put("channelID", channelID);
			// Uses the same digest as the course upload: MD5 of uid + channelID + appkey + time +
			// the constant. memberid and memberLevel are not covered by it.
			String pkey = MD5.getMD5(uid + channelID + appkey + time + "YOUR_PKEY_SALT");
			map.put("pkey", pkey);
			RequestManager.getInstance().build(context).add(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "提交用户购课失败" + e.toString());
		}
	}
}
