/*
 * Base screen for the app's activities. It registers each created activity with the application's
 * activity manager, sets up shared helpers in init, binds the title bar in findViews and routes
 * its clicks to hooks that subclasses can override. Subclasses call super.findViews before they
 * use titlebar. It also offers a reusable progress dialog, animated start and finish, and helpers
 * that build query URLs and a timestamp and MD5 key pair.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestManager;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.config.Preference;
import com.obdera.chinaacc.campusContest.service.DBProvider;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.chinaacc.campusContest.view.TitleBarView;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.crypto.MD5;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaseUiActivity extends BaseActivity {

	protected TitleBarView titlebar;
	protected ModelApplication app;
	protected Preference mSp;
	protected DBProvider mDb;
	protected RequestQueue mQueue;
	private ProgressDialog pd;

	/**
	 * Empty, so subclasses can call super.setContentView before setting their own layout.
	 */
	@Override
	protected void setContentView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将activity压入栈中
		ModelApplication mApp = (ModelApplication) getApplication();
		// Each screen is pushed after super.onCreate, so the application-wide manager tracks it.
		mApp.activityManager.pushActivity(this);
	}

	@Override
	protected void init() {
		app = (ModelApplication) getApplication();
		mQueue = RequestManager.getInstance().build(this);
		mDb = new DBProvider(this);
		mSp = Preference.getInstance();
	}

	@Override
	protected void findViews() {
		titlebar = (TitleBarView) findViewById(R.id.titlebar);
		// Every layout used with this base must include a view with id titlebar. Without one, the
		// screen fails here instead of later on a null titlebar.
		if (titlebar == null) {
			throw new IllegalArgumentException(
					" titlebar_layout do not include in your contentview!");
		}
		titlebar.initTitleBarWithLitener(this);

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void handleMessage() {

	}

	@Override
	public void onClick(View v) {
		// Only the three title bar ids are handled. Other views fall through, so subclasses handle
		// their own ids after calling super.
		switch (v.getId()) {
		case R.id.leftButton:
			onLeftButtonClick();
			break;
		case R.id.rightButton:
			onRightButtonClick();
			break;
		case R.id.rightText:
			onRightTextClick();
			break;
		default:
			break;
		}
	}

	protected void onLeftButtonClick() {

	}

	protected void onRightButtonClick() {

	}

	protected void onRightTextClick() {

	}

	protected void showLoadDialog() {
		// The dialog is created once and reused, so repeated calls change its message and show the
		// same dialog.
		if (pd == null) {
			pd = new ProgressDialog(this);
		}
		pd.setMessage("正在加载....");
		pd.show();
	}

	protected void showLoadDialog(String msg) {
		if (pd == null) {
			pd = new ProgressDialog(this);
		}
		pd.setMessage(msg);
		pd.show();
	}

	protected void dismissLoadDialog() {
		// Does nothing if no dialog was ever shown.
		if (pd != null) {
			pd.dismiss();
		}
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 跳转到新的界面
	 * @param clz
	 * @param extras
	 */
	protected void loadUi(Class<?> clz, Bundle extras) {
		Intent i = new Intent(this, clz);
		if (extras != null) {
			i.putExtras(extras);
		}
		startActivity(i);
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}

	/**
	 * 为请求链接添加参数
	 * @param requestUrl
	 * @param params
	 * @return String
	 */
	protected String getUrl(String requestUrl, Map<String, String> params) {
		// Uri.Builder encodes each key and value. For example, "/p" with {a=1} becomes "/p?a=1". A
		// null map returns the URL unchanged, and parameters follow the map's iteration order.
		if (params != null) {
			Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			return builder.toString();
		} else {
			return requestUrl;
		}
	}

	/**
	 * 添加时间戳和校验key
	 * @return Map<String,String>
	 */
	protected Map<String, String> putExtras() {
		Map<String, String> extras = new HashMap<String, String>();
		String ptime = DateUtil.getString(new Date(),
				"yyyy-MM-dd HH:mm:ss");
		// The key is MD5.getMD5Asp over the formatted time followed by Constants.SLAT, so time and
		// key must be sent as the pair from one call.
		String key = MD5.getMD5Asp(ptime + Constants.SLAT);
		extras.put("time", ptime);
		extras.put("key", key);
		return extras;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen with the exit animation, and the event still goes on to the
			// parent handler.
			finishActivityWithAnim();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void finishActivityWithAnim() {
		finish();
		// overridePendingTransition only affects the transition when called right after finish or
		// startActivity, so this order matters.
		overridePendingTransition(0, R.anim.anim_right_in);
	}

	protected void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}

}
