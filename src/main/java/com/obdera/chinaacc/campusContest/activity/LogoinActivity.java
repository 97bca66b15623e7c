/*
 * Signs a user in. The login button checks the user name, builds a signed request URL and sends it
 * through the Volley queue. mLoginListener then uses the server's Result code to open the main
 * screen, show a fill-in-profile prompt or show a toast. putExtras both builds the query
 * parameters and records the typed name and password in savename and savepassword, which the
 * listener later stores in Preference and in the User it passes on, so a request URL must be built
 * before any response is handled. The title bar's right text opens registration and its left
 * button leaves.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.config.Preference;
import com.obdera.chinaacc.campusContest.entity.User;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.NetUtil;
import com.obdera.lib.widget.MyToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

 public class LogoinActivity extends BaseUiActivity {
	private ModelApplication app;
	private EditText username;
	private EditText password;
	private TextView login;
	/**
	 * Snapshot of the trimmed name and password taken when putExtras builds the request URL, not
	 * when the response arrives, so edits made while the request is in flight do not reach the
	 * saved credentials.
	 */
	private String savename;
	private String savepassword;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.login_layout);
		super.onCreate(savedInstanceState);
		app = (ModelApplication) getApplication(); 
		initView();
		initData();

	}

	private void initData() {
	
		// Only the login view is registered here; the title bar receives this activity as its
		// listener in initView, so leftButton and rightText clicks arrive at the same onClick.
		login.setOnClickListener(this);
	}


	private void initView() {
		
		titlebar.initTitleBar("登录", R.drawable.btn_back_selector, 0,this);
		titlebar.setRightText("注册");
		username = (EditText) findViewById(R.id.username_edit);
		password = (EditText) findViewById(R.id.password_edit);
		login = (TextView) findViewById(R.id.login_textview);
	}
	
	private Response.Listener<JSONObject> mLoginListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// Dismissed before parsing, so the loading dialog shown in onClick closes even
				// when a field is missing and JSONException is thrown.
				dismissLoadDialog();
				String result = response.getString("Result");
				String message = response.getString("Message");
				Logger.i("info", "result :" + result);
				// Result "0" is success, "1" is a login whose profile must be completed, and any
				// other value shows the server Message.
				if (result.equals("0")) {
					String userid = response.getString("UserId");
					String trueName = response.getString("TrueName");
					String examNum = response.getString("ExamNum");
					Preference.getInstance().setLastUserName(savename);
					Preference.getInstance().setLastUserPwd(savepassword);
					((ModelApplication)getApplication()).setUid(userid);
					((ModelApplication)getApplication()).setExamNum(examNum);
					((ModelApplication)getApplication()).setIsLogin(true);
					User user = new User();
					user.setUserId(userid);
					user.setUserName(trueName);
					user.setExamNum(examNum);
					user.setPassword(savepassword);
					Bundle b = new Bundle();
					b.putSerializable("user", user);
					// popActivity is called on the same manager that each MainActivity's onCreate
					// pushes onto, right before a new MainActivity is started with the user
					// bundle; finish then closes this screen.
					app.activityManager.popActivity();
					loadUi(MainActivity.class, b);
					finish();
				} else if (result.equals("1")) {
					Preference.getInstance().setLastUserName(savename);
					Preference.getInstance().setLastUserPwd(savepassword);		
					showMyDialog();
				} else {
					// The pattern matches a literal backslash followed by n, so a Message reading
					// a\nb is shown as ab, while real newline characters are kept.
					message = message.replaceAll("\\\\n", "");
					Toast.makeText(LogoinActivity.this, message,
									Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
		private void showMyDialog() {
			// The User passed on carries only the name and password, with no user id or exam
			// number.
			User user =new User();
			user.setUserName(savename);
			user.setPassword(savepassword);
			Bundle b = new Bundle();
			b.putSerializable("user", user);
			final Dialog dialog = new Dialog(LogoinActivity.this, R.style.MyDialog);
			LayoutInflater factory = LayoutInflater.from(LogoinActivity.this);
			View DialogView = factory.inflate(R.layout.fill_info_dialog, null);
			dialog.setContentView(DialogView);
			// dialog width is 80% of the screen width
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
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
			// With both outside-touch and back-key cancelling off, the OK button is the only way
			// to close the dialog.
			dialog.setCanceledOnTouchOutside(false);  
			dialog.setCancelable(false);
			dialog.show();
		}
	};

	private Response.ErrorListener mLoginErr = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// As on the success path, the loading dialog is closed before the failure toast.
			dismissLoadDialog();
			Toast.makeText(LogoinActivity.this, "登录失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
			System.out.println("login request error");
		}
	};

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftButton:
				finishActivityWithAnim();
				break;
			case R.id.login_textview:
				// Nothing is sent unless volite accepts the name; getUrl runs before the network
				// check, so savename and savepassword are updated even when no request follows.
				if (volite()) {
					String url = getUrl(Constants.LOGIN);
					if (NetUtil.detectAvailable(this)) {
						showLoadDialog("登录中……");
						// With a null JSON body Volley's JsonObjectRequest issues a GET, so all
						// parameters, the password included, travel in the query string built by
						// getUrl.
						mQueue.add(new JsonObjectRequest(url, null,
								mLoginListener, mLoginErr));
					} else {
						Toast.makeText(this, "网络未连接，请检查您的网络",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.rightText:
				loadUi(Regist1Activity.class, null);
				break;
			}
	}

	private boolean volite() {
		boolean valid = true;
		String name = username.getEditableText().toString();
		// Pattern.matches must match the whole string, 4 to 20 letters, digits or underscores:
		// ab_1 passes, abc is too short, and an empty field or one containing a space fails. The
		// password is not checked.
		boolean resultname = Pattern.matches("[a-zA-Z0-9_]{4,20}", name);
		if (resultname==false) {
			MyToast.show(this, "用户名不合法");
			valid = false;			
		}	
		return valid;
	}

	protected String getUrl(String requestUrl) {
		// The parameters come from this class's putExtras, which adds username and password;
		// MainActivity's version sends only time and key.
		return getUrl(requestUrl, this.putExtras());
	}

	@Override
	protected Map<String, String> putExtras() {
		Map<String, String> extras = new HashMap<String, String>();
		String ptime = DateUtil.getString(new Date(),"yyyy-MM-dd HH:mm:ss");
		// key is MD5.getMD5Asp of the trimmed user name, the second-precision timestamp and
		// Constants.SLAT concatenated in that order, and time carries the same timestamp.
		String key = MD5.getMD5Asp(username.getText().toString()
				.trim()
				+ ptime + Constants.SLAT);
		savename= username.getText().toString().trim();
	    savepassword= password.getText().toString().trim();
		extras.put("username", username.getText().toString().trim());
		try {
			extras.put("password", password.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		extras.put("time", ptime);
		extras.put("key", key);
		return extras;
	}

	@Override
	protected void loadUi(Class<?> clz, Bundle extras) {
		Intent intent = new Intent(this,clz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		// The transition is applied right after startActivity so that it affects this launch.
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);	
	}
}
