/*
 * Uploads a user ID together with a token string built from the app key and KeyUtil's Android ID.
 * It also sends time, pkey, appkey and an optional platform, and fires the request without
 * listeners.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.toolbox.RequestManager;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.DateUtil;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.lib.utils.NetUtil;
import com.obdera.lib.utils.PhoneUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * 提交Token
 */
public class AToken implements IAnalysis {

	private final String API = "/uploadToken.shtm";
	private static final String TAG = AUseTime.class.getSimpleName();
	private Context context;

	public AToken(Context context) {
		this.context = context;
	}

	@Override
	public void upload(String... strings) {
		// There is no argument check: a null or empty array makes strings[0] throw inside the try,
		// so the call is only logged.
		try {
			if (context == null || !NetUtil.detectAvailable(context)) {
				return;
			}
			StringRequestWithBody request = new StringRequestWithBody(
					"http://manage.mobile.example/analysisApi" + API, null, null);
			Map<String, String> map = request.getParams();
			String time = DateUtil.getString(new Date());
			String appkey = PhoneUtil.getAppKey(context);
			String androidid = KeyUtil.getKeyAndroidId(context);
			map.put("time", time);
			String pkey = MD5.getMD5(time + "YOUR_PKEY_SALT");
			map.put("pkey", pkey);
			Properties pro = BaseConfig.getInstance().getConfig();
			if (pro != null) {
				// Omitted when BaseConfig has no loaded properties.
				map.put("platform", pro.getProperty("platformsource"));
			}
			map.put("appkey", appkey);
			map.put("userid", strings[0]);
			// token is appkey + "_" + androidid; for example "k" and "a1" give "k_a1".
			map.put("token", appkey + "_" + androidid);
			RequestManager.getInstance().build(context).add(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "提交Token败" + e.toString());
		}
	}

}
