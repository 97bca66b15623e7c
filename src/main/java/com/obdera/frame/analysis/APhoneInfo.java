/*
 * Reports a snapshot of device and app-run details. upload checks the context and network, then
 * builds the JSON content with getBaseInfoJson. It adds time, pkey and appkey parameters, logs the
 * content and enqueues a request without listeners. The argument array is only checked for null
 * and its entries are never read, so any non-null array, even an empty one, triggers the report.
 */
package com.obdera.frame.analysis;

import android.content.Context;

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

import org.json.JSONObject;

/**
 * 上报手机信息
 */
public class APhoneInfo implements IAnalysis {

	private final String API = "/uploadBaseInfo.shtm";
	private Context context;
	private static final String TAG = APhoneInfo.class.getSimpleName();

	public APhoneInfo(Context context) {
		this.context = context;
	}

	@Override
	public void upload(String... strings) {
		if (context == null || strings == null) {
			return;
		}
		try {
			if (context == null || !NetUtil.detectAvailable(context)) {
				return;
			}
			StringRequestWithBody request = new StringRequestWithBody(
					"http://manage.mobile.example/analysisApi" + API, null, null);
			String content = getBaseInfoJson();
			Map<String, String> map = request.getParams();
			String time = DateUtil.getDateString(new Date());
			String appkey = PhoneUtil.getAppKey(context);
			map.put("time", time);
			String pkey = MD5.getMD5(time + "YOUR_PKEY_SALT");
			map.put("pkey", pkey);
			map.put("appkey", appkey);
			// If getBaseInfoJson failed, content is "" and the request is still sent.
			map.put("content", content);
			Logger.i(TAG, content);
			RequestManager.getInstance().build(context).add(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "提交手机信息失败" + e.toString());
		}
	}

	/**
	 * Builds {"phone":{deviceid, platform, version, brand, resolution}, "apprun":{network,
	 * runtime, operatorer, appversion}}. All values are gathered before the try, so an exception
	 * from a PhoneUtil getter escapes to upload's catch. An exception during JSON building leaves
	 * the result as "".
	 */
	private String getBaseInfoJson() {
		String deviceid = PhoneUtil.getDeviceID(context);
		String version = PhoneUtil.getPhoneVersion(context);
		String brand = PhoneUtil.getBrandModel(context);
		String resolution = PhoneUtil.getResolution(context);
		String network = PhoneUtil.getNetWork(context);
		String runtime = DateUtil.getDateString(new Date());
		String operator = PhoneUtil.getOperator(context);
		String appversion = PhoneUtil.getVerName(context);
		String info = "";
		JSONObject jObject = new JSONObject();
		try {
			JSONObject phoneObj = new JSONObject();
			phoneObj.put("deviceid", deviceid);
			// platform is read from the "platformsource" property of BaseConfig and is omitted
			// when no config is loaded.
			Properties pro = BaseConfig.getInstance().getConfig();
			if (pro != null) {
				phoneObj.put("platform", pro.getProperty("platformsource"));
			}
			phoneObj.put("version", version);
			phoneObj.put("brand", brand);
			phoneObj.put("resolution", resolution);
			jObject.put("phone", phoneObj);
			JSONObject appRunObj = new JSONObject();
			appRunObj.put("network", network);
			appRunObj.put("runtime", runtime);
			// The key is written as "operatorer"; changing it changes the payload the server
			// receives.
			appRunObj.put("operatorer", operator);
			appRunObj.put("appversion", appversion);
			jObject.put("apprun", appRunObj);
			info = jObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
		}
		return info;
	}

}
