/*
 * Hosts the home screen: a left slider menu, a content area that swaps a start-exam fragment and a
 * check-score fragment, and an announcement line fetched from the server. Login state is read from
 * two places, the "user" intent extra and ModelApplication's flag, and initTitle re-renders titles
 * and labels from both on create and on every resume. Every click goes through one MyListener,
 * which opens other screens with loadUi, toggles the slider or asks to log out. Logging out clears
 * the application session, the saved Preference credentials and this activity's intent extras,
 * then resets the fragment area; the back key asks before killing the process.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestManager;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.config.Preference;
import com.obdera.chinaacc.campusContest.entity.User;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.chinaacc.campusContest.view.ForcedTextView;
import com.obdera.chinaacc.campusContest.view.LeftSliderLayout;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.NetUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
		LeftSliderLayout.OnLeftSliderLayoutStateListener {
	private ForcedTextView menu_title;
	private TextView checkTextView;
	private RelativeLayout setting_about;
	private RelativeLayout setting_rule;
	private RelativeLayout setting_login;
	private TextView titleBarTextView;
	private ImageView titleBarImageView;
	private TextView startTextView;
	private TextView login_textview;
	private ForcedTextView announcement;
	public LeftSliderLayout leftSliderLayout;
	private MyListener listener;
	private StartExamFragment startExamFrament;
	private CheckScoreFragment checkScoreFrament;
	private User user;
	protected RequestQueue mQueue;
	/**
	 * HTML text of the last announcement that came with Result "0"; it stays null until one
	 * arrives and is handed as-is to NoticeDescriptionActivity.
	 */
	private String content;
	private ModelApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		app = (ModelApplication) getApplication();
		// Registered on the shared manager; exit later calls popAllActivity on the same manager
		// before killing the process.
		app.activityManager.pushActivity(this);	
		// Order matters: initView creates the views, the request queue and both fragments, which
		// initParams, initTitle and the announcement request then use.
		initView();
		initParams();
		initTitle();
		initListener();
		// Without a network the announcement is never requested and content stays null.
		if (NetUtil.detectAvailable(this)) {
			String url = getUrl(Constants.GETANNOUNCE);
			mQueue.add(new JsonObjectRequest(url, null, mAnnounceListner,
					mErrorListener));
		}
	}

	void initView() {
		leftSliderLayout = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
		leftSliderLayout.setOnLeftSliderLayoutListener(this);
		startTextView = (TextView) findViewById(R.id.startTextView);
		checkTextView = (TextView) findViewById(R.id.checkTextView);
		titleBarTextView = (TextView) findViewById(R.id.middleText);
		titleBarImageView = (ImageView) findViewById(R.id.leftButton);

		setting_rule = (RelativeLayout) findViewById(R.id.setting_rule);
		setting_about = (RelativeLayout) findViewById(R.id.setting_about);
		setting_login = (RelativeLayout) findViewById(R.id.setting_login);
		menu_title = (ForcedTextView) findViewById(R.id.menu_title);
		login_textview = (TextView) findViewById(R.id.setting_login_textview);
		announcement = (ForcedTextView) findViewById(R.id.main_gallery_tv);
		mQueue = RequestManager.getInstance().build(this);
		startExamFrament = new StartExamFragment();
		checkScoreFrament = new CheckScoreFragment();
	}

	private void initTitle() {
		titleBarTextView.setText("校园财会大赛");
		titleBarImageView.setImageResource(R.drawable.setting);
		user = (User) getIntent().getSerializableExtra(
				"user");
		// The logged-in labels appear only when the user extra is present and the application flag
		// is set; logout removes the extra with replaceExtras, so a later resume takes the else
		// branch.
		if (user != null && ((ModelApplication)getApplication()).getIsLogin()) {
			Logger.i("info", "直接登录成功~");
			login_textview.setText("注销");
			checkTextView.setText("查看成绩");
			menu_title.setText("欢迎您，" + user.getUserName());
		} else {
			login_textview.setText("登录");
			checkTextView.setText("人气榜");
			menu_title.setText("登录后才能参赛");
		}
		// the splash's saved user whose profile is incomplete: asked once, not on every resume
		boolean b= getIntent().getBooleanExtra("isNeedFillInfo", false);
		if (b==true) {
			getIntent().removeExtra("isNeedFillInfo");
			showMyDialog();
		}	
	}

	/**
	 * Shows the same prompt LogoinActivity shows for Result "1", here fed by the user from the
	 * intent extra.
	 */
	private void showMyDialog() {
		Bundle b = new Bundle();
		b.putSerializable("user", user);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.fill_info_dialog, null);
		dialog.setContentView(DialogView);
		// dialog width is 80% of the screen width
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// A display 1080 pixels wide gives 864; the (int) cast truncates, so 1079 gives 863.
		p.width = (int) (d.getWidth() * 0.8);
		dialog.getWindow().setAttributes(p);
		TextView ok_button = (TextView) dialog.findViewById(R.id.dialog_ok_button);
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				loadUi(FillAllInfoActivity.class, b);
			}
		});
		dialog.setCanceledOnTouchOutside(false);  
		dialog.setCancelable(false);
		dialog.show();
	} 

	protected String getUrl(String requestUrl) {
		// This overload sends only time and key; LogoinActivity overrides putExtras to add the
		// user name and password.
		return getUrl(requestUrl, this.putExtras());
	}

	protected Map<String, String> putExtras() {
		Map<String, String> extras = new HashMap<String, String>();
		String ptime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
		// The key hashes the timestamp followed by Constants.SLAT with MD5.getMD5Asp; unlike the
		// login request, no user name goes in.
		String key = MD5.getMD5Asp(ptime + Constants.SLAT);
		extras.put("time", ptime);
		extras.put("key", key);
		return extras;
	}

	protected String getUrl(String requestUrl, Map<String, String> params) {
		// Null params return the URL untouched. Each entry is appended with Uri.Builder, which
		// percent-encodes it, so the space in the timestamp becomes %20; parameter order follows
		// HashMap iteration and is not fixed.
		if (params != null) {
			Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			requestUrl = builder.toString();
		}
		return requestUrl;
	}

	protected void loadUi(Class<?> clz, Bundle extras) {
		Intent intent = new Intent(this, clz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}

	void initParams() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		// The start-exam fragment is added once at creation, under the tag that showFragments and
		// reloadMain later check.
		trans.add(R.id.content_layout, getFragmentByTag("startExam"),
				"startExam");
		trans.commit();
	}

	private Response.Listener<JSONObject> mAnnounceListner = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				String result = response.getString("Result");
				// Any other Result leaves the previous text and content unchanged.
				if (result.equals("0")) {
					content = response.getString("Content");
					announcement.setText(Html.fromHtml(content));
				}
			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Failures are only printed; the announcement line keeps whatever text it already had.
			System.out.println("查询个人排名 request error");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again after the call in onCreate and whenever the user returns, for example from
		// the login or profile screens, so the labels follow the current login state.
		initTitle();
	}

	void initListener() {
		listener = new MyListener();
		startTextView.setOnClickListener(listener);
		checkTextView.setOnClickListener(listener);
		titleBarImageView.setOnClickListener(listener);
		setting_login.setOnClickListener(listener);
		setting_about.setOnClickListener(listener);
		setting_rule.setOnClickListener(listener);
		announcement.setOnClickListener(listener);
	}

	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftButton:
				if (leftSliderLayout.isOpen()) {
					leftSliderLayout.close();
				} else {
					leftSliderLayout.open();
				}
				break;
			case R.id.setting_rule:
				loadUi(ContestRuleActivity.class, null);
				break;
			case R.id.setting_about:
				loadUi(AboutActivity.class, null);
				break;
			case R.id.setting_login:
				// When logged in, this row asks for confirmation, then closes the menu and logs
				// out; otherwise it opens the login screen.
				if (((ModelApplication)getApplication()).getIsLogin()) {
					new AlertDialog.Builder(MainActivity.this).setTitle("注销")
							.setMessage("确定要注销吗?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									leftSliderLayout.close();
									clearLoginInfo();
								}
							}).setNegativeButton("取消", null).show();

				} else {
					loadUi(LogoinActivity.class, null);
				}
				break;
			case R.id.startTextView:
				showFragments("startExam");
				announcement.setVisibility(View.VISIBLE);
				break;
			case R.id.checkTextView:
				showFragments("checkScore");
				// The announcement is hidden only on the check-score tab, and only for a logged-in
				// user.
				if (((ModelApplication)getApplication()).getIsLogin()) {
					announcement.setVisibility(View.GONE);
				}else{
					announcement.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.main_gallery_tv:
				Bundle data=new Bundle();
				// content may still be null when no announcement has loaded.
				data.putString("content", content);
				loadUi(NoticeDescriptionActivity.class, data);
				break;
			}
		}
	}

	private void showFragments(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		// support-v4 r7 takes a fragment replaced by itself out of the container: replace only another
		if (!getFragmentByTag(tag).isAdded()) {
			trans.replace(R.id.content_layout, getFragmentByTag(tag), tag);
		}
		// The transaction is committed even when it holds no change.
		trans.commit();
	}

	private Fragment getFragmentByTag(String tag) {
		// Only "startExam" and "checkScore" map to fragments; any other tag returns null.
		if ("startExam".equals(tag)) {
			return startExamFrament;
		} else if ("checkScore".equals(tag)) {
			return checkScoreFrament;
		} else {
			return null;
		}
	}

	@Override
	public void OnLeftSliderLayoutStateChanged(boolean bIsOpen) {
	}

	@Override
	public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
		// Returns true for every event passed in.
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void clearLoginInfo() {
		((ModelApplication)getApplication()).setUid("");
		((ModelApplication)getApplication()).setExamNum("");
		((ModelApplication)getApplication()).setIsLogin(false);
		Preference.getInstance().setLastUserName("");
		Preference.getInstance().setLastUserPwd("");
		// Dropping all extras removes both "user" and "isNeedFillInfo", so the next initTitle
		// renders the logged-out state and shows no prompt.
		getIntent().replaceExtras((Bundle) null);
		checkTextView.setText("人气榜");
		login_textview.setText("登录");
		menu_title.setText("登录后才能参赛");
		// Runs after the exam number was set to "", so reloadMain passes "" to the start
		// fragment's middle text.
		reloadMain();
		announcement.setVisibility(View.VISIBLE);
	}

	private void reloadMain() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		if (!startExamFrament.isAdded()) { // as in showFragments
			trans.replace(R.id.content_layout, getFragmentByTag("startExam"),
					"startExam");
		}
		String examNum=((ModelApplication)getApplication()).getExamNum();
		// The exam number is read from the application on each call; after logout it is "".
		startExamFrament.setMiddleText(examNum);
		trans.commit();
	}
	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event){ 
		// Back is consumed (returning true) and turned into the exit prompt; other keys keep the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			 exit(false);
			 return true; 
		}
		return super.onKeyDown(keyCode, event);
	}
	public void exit(final boolean clearFlag) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("退出提示");
		alertDialog.setMessage("您真的要退出吗?");
		alertDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((ModelApplication) getApplication()).activityManager.popAllActivity();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		alertDialog.setNegativeButton("取消", null);
		alertDialog.show();
	}
}
