/*
 * Asks the server to check the app's signing public key, but only when ApiCache allows an update.
 * upload sends the key with appkey, time and a pkey digest. AsignRequestListener records the cache
 * flag on any response and then reads a JSON code. Code "0" shows a toast, opens the returned
 * download path in a viewer and closes the app; code "1" only logs. Errors are only logged, and
 * the listener relies on the context field, which upload clears when building the request throws.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.AppUtil;
import com.obdera.lib.utils.DateUtil;
import com.obdera.lib.utils.NetUtil;
import com.obdera.lib.utils.PhoneUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交签名验证
 */
public class ASign implements IAnalysis {

	private final String API = "/checkSign.shtm";
	private Context context;
	private static final String TAG = ASign.class.getSimpleName();

	public ASign(Context context) {
		this.context = context;
	}

	@Override
	public void upload(String... strings) {
		// Returns early unless isUpdateCache(7, API) allows it; the response listener marks the
		// same API key with setNowCacheFlag.
		boolean isUpdate = ApiCache.isUpdateCache(7, API);
		if (!isUpdate) {
			return;
		}
		try {
			if (context == null || !NetUtil.detectAvailable(context)) {
				return;
			}
			String publicKey = AppUtil.getPublicKey(context);
			AsignRequestListener requestListener = new AsignRequestListener();
			AsignErrorListener errorListener = new AsignErrorListener();
			StringRequestWithBody request = new StringRequestWithBody(
					"http://manage.mobile.example/analysisApi" + API, requestListener,
					errorListener);
			// With no public key the parameter map stays empty, but the request is still sent.
			if (StringUtil.isNotNull(publicKey)) {
				String ptime = DateUtil.getString(new Date());
				String appkey = PhoneUtil.getAppKey(context);
				// The digest input order is appkey, publicKey, time, then the constant; for
				// example appkey "k", key "p" and time "t" hash "kpt" followed by the constant.
				String pkey = MD5.getMD5(appkey + publicKey + ptime
						+ "YOUR_PKEY_SALT");
				Map<String, String> map = request.getParams();
				map.put("time", ptime);
				map.put("pkey", pkey);
				map.put("sign", publicKey);
				map.put("appkey", appkey);
			}
			Logger.i(TAG, publicKey);
			RequestManager.getInstance().build(context).add(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "提交签名失败" + e.toString());
			// Clearing context makes later upload calls and any pending response callback return
			// at their null checks.
			context = null;
		}
	}

	class AsignErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.i(TAG, error.toString());
		}
	}

	class AsignRequestListener implements Response.Listener<String> {
		@SuppressWarnings("deprecation")
		@Override
		public void onResponse(String result) {
			if (context == null) {
				return;
			}
			// The flag is set before the body is checked, so even an empty response counts as a
			// completed check.
			ApiCache.setNowCacheFlag(API);
			if (StringUtil.isEmpty(result)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				String code = json.getString("code");
				if ("0".equals(code)) {
					String path = json.getString("downloadpath");
					MyToast.showAtCenter(context.getApplicationContext(), "请使用官方客户端！");
					// With an empty downloadpath the toast still appears, but nothing is opened
					// and the app keeps running.
					if (StringUtil.isNotNull(path)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
						context.startActivity(intent);
						AppUtil.closeApp();
					} else {
						Logger.e(TAG, "apk下载路径错误");
					}
				} else if ("1".equals(code)) {
					Logger.i(TAG, "验签通过");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.i(TAG, e.toString());
			}
		}

	}
}
