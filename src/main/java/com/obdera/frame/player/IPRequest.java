/*
 * Volley POST request that sends a device ID, a timestamp, a platform source and an MD5 signature.
 * deliverResponse handles the reply itself: when the JSON reply has code 1, it stores the "ip"
 * field in AppPreference under IP, and logs any other reply.
 */
package com.obdera.frame.player;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.db.AppPreference;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取IP
 * 
 */
public class IPRequest extends StringRequestWithBody {

	// 请求API
	public static final String API = "/getiplist.shtm";

	/**
	 * Used only to read the device ID when the parameters are built.
	 */
	private Context context;

	public IPRequest(Context context, Response.ErrorListener errorListener) {
		// No success listener is passed, because deliverResponse is overridden and consumes the
		// body directly.
		super(Method.POST, "http://api.service.example/analysisApi/getiplist.shtm", null, errorListener);
		this.context = context;
	}

	/**
	 * 重写getParams方法，为请求添加所需的参数数据
	 */
	@Override
	public Map<String, String> getParams() {

		Map<String, String> map = null;
		try {
			// Starts from the base class parameters and adds the extra fields to that map.
			map = super.getParams();
		} catch (AuthFailureError e) {

			e.printStackTrace();
		}
		// 设备ID与请求时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String deviceId = PhoneUtil.getDeviceID(context);
		String ptime = sdf.format(new Date());
		// The same ptime string goes into both the parameters and the signature, so the two always
		// agree.
		map.put("ptime", ptime);
		map.put("deviceID", deviceId);

		String platformSource = BaseConfig.getInstance().getConfig()
				.getProperty("platformsource");
		map.put("platformSource", platformSource);

		// 最终放入的指标
		String pkey = deviceId + ptime + "PKEY_SALT_PLACEHOLDER";
		String dkey = MD5.getMD5(pkey);
		map.put("pkey", dkey);

		return map;
	}

	@Override
	protected void deliverResponse(String response) {
		Logger.i("IPRequest", "获取IP列表" + response);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A body that is not valid JSON leaves jsonObject null and ends here after logging.
		if (jsonObject == null) {
			Logger.e("IPRequest", "获取IP列表失败");
			return;
		}
		// optInt returns 0 when "code" is missing, which takes the failure branch.
		int code = jsonObject.optInt("code");
		if (code == 1) {
			String ip = jsonObject.optString("ip");
			AppPreference.getInstance().write(AppPreference.IP, ip);
		} else {
			Logger.e("IPRequest", "获取IP列表失败");
		}

	}
}
