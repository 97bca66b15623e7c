/*
 * App-recommendation screen: requestMoreApp builds a signed query for the recommendation list and
 * wraps it in a MoreAppRequest. It hands the request to the subclass through preDoRequest to send.
 * Volley results are forwarded to onSuccessRequest or onErrorRequest. findViews also creates the
 * AppRecommandInstaller exposed by getInstaller.
 */
package com.obdera.frame.activity;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.recommand.AppRecommandInstaller;
import com.obdera.frame.recommand.MoreAppInfo;
import com.obdera.frame.recommand.MoreAppRequest;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.DateUtil;
import com.obdera.lib.utils.PhoneUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用推荐的基类
 */
abstract public class BaseRecommandActivity extends BaseTitleActivity {

	public static final String URL = "/getReccommendList.shtm";
	public static final String TITLE_NAME = "应用推荐";

	private AppRecommandInstaller installer;

	@Override
	protected final void findViews() {
		super.findViews();
		installer = new AppRecommandInstaller(this);
	}

	public void requestMoreApp() {
		// more-app-info
		String appKey = PhoneUtil.getAppKey(this);
		// preTime is always sent empty.
		String preTime = "";
		String ptime = DateUtil.getString(new Date());
		// pkey is the MD5 of the formatted current time, the app key and a fixed suffix, in that
		// order; the same ptime string goes out as "time", so both come from this one Date.
		String pkey = MD5.getMD5(ptime + appKey + "PKEY_SALT_PLACEHOLDER");

		Map<String, String> map = new HashMap<String, String>();
		map.put("pkey", pkey);
		map.put("time", ptime);
		map.put("appKey", appKey);
		map.put("preTime", preTime);

		String url = StringUtil.getRequestUrl(
				"http://manage.mobile.example/analysisApi" + URL, map);
		// The listeners are instance fields set when the object is built, so they exist before any
		// call here.
		MoreAppRequest moreAppRequest = new MoreAppRequest(url,appSuccessListener, appErrorListener);
		preDoRequest(moreAppRequest);
	}

	/** 获得推荐成功返回列表 */
	public abstract void onSuccessRequest(List<MoreAppInfo> appList);

	/** 错误 */
	public abstract void onErrorRequest(VolleyError error);

	Response.Listener<List<MoreAppInfo>> appSuccessListener = new Response.Listener<List<MoreAppInfo>>() {
		@Override
		public void onResponse(List<MoreAppInfo> response) {
			onSuccessRequest(response);
		}
	};
	Response.ErrorListener appErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			onErrorRequest(error);
		}
	};

	@Override
	public void setTitle(TextView middleTextView) {
		middleTextView.setText(TITLE_NAME);
	}

	/**
	 * Subclasses decide how to send the request; nothing is sent unless they queue it.
	 */
	public abstract void preDoRequest(MoreAppRequest moreAppRequest);

	public AppRecommandInstaller getInstaller() {
		return installer;
	}

}
