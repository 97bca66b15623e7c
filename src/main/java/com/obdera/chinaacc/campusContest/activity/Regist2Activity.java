/*
 * Second step of a registration flow: the user picks a school from a spinner and enters a major,
 * student number and email, and these are added to the partly filled User passed in the intent. On
 * each resume, initData loads the schools for the user's region from the local database. If none
 * are stored, it fetches them over the network; mSchoolListener then rewrites the school table and
 * fills the spinner. The register button runs violate, then getRegistUrl and putRegistExtras build
 * a signed request, and mRegistListener logs the user in on success.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.config.Preference;
import com.obdera.chinaacc.campusContest.entity.Dict;
import com.obdera.chinaacc.campusContest.entity.User;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.NetUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面2
 */

public class Regist2Activity extends BaseUiActivity {

	private Spinner school;
	private EditText major;
	private EditText studyNum;
	private EditText email;
	private TextView regist;
	/**
	 * User last returned by violate; mRegistListener reads it after the request completes, so it
	 * must stay set until the response arrives.
	 */
	private User us;
	private ArrayList<String> list;
	/**
	 * Region id taken from the application's registration user; compared as a string with each
	 * school's AreaID.
	 */
	private String region;
	private ArrayAdapter<String> adapter;

	Handler myHanler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			adapter.notifyDataSetChanged();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it already exists when the base class's
		// onCreate runs.
		setContentView(R.layout.regist_layout2);
		super.onCreate(savedInstanceState);
		
		initView();

	}

	private void initView() {
		school = (Spinner) findViewById(R.id.school_edit);
		major = (EditText) findViewById(R.id.major_edit);
		studyNum = (EditText) findViewById(R.id.studyNum_edit);
		email = (EditText) findViewById(R.id.email_edit);
		regist = (TextView) findViewById(R.id.regist_textview);
		school.setPrompt("选择学校");
	}

	private void initData() {
	
		// 设置titlebat title图片 左右按钮图片 按钮的点击监听
		titlebar.initTitleBar("注册", R.drawable.btn_back_selector,
				0, this);
		titlebar.setRightText("登录");
		regist.setOnClickListener(this);
		
		// Runs on every resume, so the school list is re-read (and possibly re-fetched) each time
		// the screen returns to the foreground.
		User user = ((ModelApplication) getApplication()).getRegistUser();
		region = user.getRegion();
		list = mDb.getSchoolNameByRegionId(region);
		// An empty local result is what triggers the network fetch; without a connection the
		// spinner gets no adapter at all.
		if (list.isEmpty()) {
			if (NetUtil.detectAvailable(this)) {
				getSchoolInfo();
			} else {
				Toast.makeText(this, "获取学校失败，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			school.setAdapter(adapter);
			school.setOnItemSelectedListener(new SpinnerSelectedListener());
			school.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();

	}

	/**
	 * Shortcut that pairs a request URL with the base class's default parameters from putExtras().
	 */
	protected String getUrl(String requestUrl) {
		return getUrl(requestUrl, putExtras());
	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			// Going back copies the school name and field texts into the shared registration user
			// so they are not lost; violate, by contrast, stores a school id.
			User tem = ((ModelApplication) getApplication()).getRegistUser();
			if (tem != null) {
				// 如果用户点击了上一步，将已填写的信息暂时保存
				if (school.getSelectedItem() != null) {
					tem.setSchool(school.getSelectedItem().toString());
				}
				tem.setMajor(major.getEditableText().toString());
				tem.setStudyNum(studyNum.getEditableText().toString());
				tem.setEmail(email.getEditableText().toString());
				((ModelApplication) getApplication()).setRegistUser(tem);
			}
			finishActivityWithAnim();
			break;
		case R.id.regist_textview:
			// A null result means validation failed and a toast has already been shown, so nothing
			// is sent.
			us = violate();
			if (us != null) {
				if (NetUtil.detectAvailable(this)) {
					// 向服务器发注册申请
					showLoadDialog("注册中……");
					// Registration is a GET-style Volley request whose parameters are all encoded
					// in the URL built here.
					String url = getRegistUrl(us);
					mQueue.add(new JsonObjectRequest(url, null, mRegistListener,
							mRegistErr));
				} else {
					Toast.makeText(this, "网络未连接，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.rightText:
			loadUi(LogoinActivity.class, null);
			break;
		default:
			break;
		}

	}

	// 生成注册请求地址
	private String getRegistUrl(User user) {
		String url;
		// A null user yields null parameters and therefore a null URL; onClick only calls this
		// with a non-null user.
		Map<String, String> extra = putRegistExtras(user);
		if (extra != null) {
			url = getUrl(Constants.REGIST, extra);
		} else {
			url = null;
		}

		return url;

	}

	// 组织p参数
	protected Map<String, String> putRegistExtras(User user) {
		Map<String, String> extra;
		if (user != null) {
			extra = new HashMap<String, String>();
			// The timestamp is sent as "time" and also hashed into "key", so both values must come
			// from this same string.
			String ptime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
			// The signature is the MD5 of user name, then time, then the salt constant
			// concatenated in that order; changing the order or format breaks the match with the
			// server's key.
			String key = MD5.getMD5Asp(user.getUserName() + ptime + Constants.SLAT);
			extra.put("time", ptime);
			extra.put("key", key);
			extra.put("username", user.getUserName());
			extra.put("password", user.getPassword());
			extra.put("truename", user.getRealName());
			extra.put("mobile", user.getMobile());
			// Email, major and student number are read again from the fields rather than from the
			// validated user.
			extra.put("email", email.getEditableText().toString());
			extra.put("area", user.getRegion());
			// The school parameter is the id looked up by the selected school's display name.
			extra.put("school", mDb.getSchoolIdByName(school.getSelectedItem()
					.toString()));
			extra.put("specialty", major.getEditableText().toString());
			extra.put("studentnum", studyNum.getEditableText().toString());
		} else {
			extra = null;
		}

		return extra;
	}

	// 注册后 服务器返回数据
	private Response.Listener<JSONObject> mRegistListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Result 0 means success, -1 a server-reported failure; any other code is shown
				// the same way as -1.
				int result = response.getInt("Result");
				switch (result) {
				case 0:
					// 注册成功，登录
					dismissLoadDialog();
					String id = response.getString("UserID");
					response.getString("TrueName");
					Toast.makeText(Regist2Activity.this, "注册成功~", Toast.LENGTH_SHORT)
					.show();
					((ModelApplication) getApplication()).setUid(id);
					((ModelApplication) getApplication()).setExamNum("0");
					((ModelApplication) getApplication()).setIsLogin(true);
					// The user name and password used to register are saved as the last login.
					Preference.getInstance().setLastUserName(us.getUserName());
					Preference.getInstance().setLastUserPwd(us.getPassword());
					us.setExamNum("0");
					Bundle b = new Bundle();
					// The registered user, with exam count "0", is handed to MainActivity as a
					// serializable extra.
					b.putSerializable("user", us);
					loadUi(MainActivity.class, b);
					((ModelApplication) getApplication()).activityManager
							.popActivity();
					
					break;
				case -1:
					dismissLoadDialog();
					// The regex "\\\\n" matches a literal backslash followed by n, so escaped
					// newline pairs in the message are removed rather than real line breaks.
					String m1 = response.getString("Message").replaceAll("\\\\n","");
					Toast.makeText(Regist2Activity.this, m1, Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					dismissLoadDialog();
					// 未知错误
					String m2 = response.getString("Message").replaceAll("\\\\n","");
					Toast.makeText(Regist2Activity.this, m2, Toast.LENGTH_SHORT)
							.show();
					break;
				}
			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
				// A malformed reply is handled like a network error: the dialog closes and the
				// generic failure toast appears.
				mRegistErr.onErrorResponse(null);
			}
		}
	};

	private Response.ErrorListener mRegistErr = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("region request error");
			dismissLoadDialog();
			Toast.makeText(Regist2Activity.this, "注册失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	};

	// 检测格式的正确性
	private User violate() {
		String schoolStr = null;
		// Starts from the User passed in the intent under "user"; that same object is filled and
		// returned on success.
		User u = (User) getIntent().getSerializableExtra("user");
		Logger.i("info", "第二幕：" + u.toString());
		if (school.getSelectedItem() != null) {
			schoolStr = school.getSelectedItem().toString();
		}
		// 获取专业，学号及邮箱输入框数据
		String majorStr = major.getText().toString();
		String studyNumStr = studyNum.getText().toString();
		String emailStr = email.getText().toString();

		// Checks run in a fixed order (school, major, student number, email); the first empty one
		// shows its toast, takes focus and stops the rest.
		if (schoolStr == null || schoolStr.equals("")) {
			Toast.makeText(Regist2Activity.this, "请选择学校", Toast.LENGTH_SHORT)
					.show();
			u = null;
			school.requestFocus();
		} else if (majorStr == null || majorStr.equals("")) {
			Toast.makeText(Regist2Activity.this, "请填写专业", Toast.LENGTH_SHORT)
					.show();
			u = null;
			major.requestFocus();
		} else if (studyNumStr == null || studyNumStr.equals("")) {
			Toast.makeText(Regist2Activity.this, "请填学号", Toast.LENGTH_SHORT)
					.show();
			u = null;
			studyNum.requestFocus();
		} else if (emailStr == null || emailStr.equals("")) {
			Toast.makeText(Regist2Activity.this, "请填写邮箱", Toast.LENGTH_SHORT)
					.show();
			u = null;
			email.requestFocus();
		} else {
			if (Pattern.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$",
					emailStr)) {
				u.setMajor(majorStr);
				u.setSchool(mDb.getSchoolIdByName(schoolStr));
				u.setStudyNum(studyNumStr);
				u.setEmail(emailStr);
			} else {
				Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				u = null;
				email.requestFocus();
			}
		}
		return u;
	}

	/**
	 * Both callbacks are empty; the chosen school is read later through getSelectedItem.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	private void updateTable(String tableName, List<Dict> data) {
		// 将查询得到的学校数据存入数据库
		for (int i = 0; i < data.size(); i++) {
			// Each row gets its own insert statement; for any table other than SCHOOL_TABLE
			// nothing is appended after the table name.
			StringBuffer sql = new StringBuffer("insert into " + tableName);
			if (tableName.equals("SCHOOL_TABLE")) { // 学校
				// 转义单引号，防止学校名破坏SQL语句
				String value = data.get(i).getValue();
				if (value != null) {
					// Doubling quotes keeps names inside the SQL literal, e.g. O'Neil becomes
					// O''Neil.
					value = value.replace("'", "''");
				}
				sql.append("(REGION_ID , SCHOOL_ID , SCHOOL_NAME) values ( "
						+ "" + data.get(i).getId() + " , " + "'"
						+ data.get(i).getSchoolID() + "' , " + "'"
						+ value + "'" + " )");
			}
			mDb.updateTable(sql.toString());
		}

	}

	private void getSchoolInfo() {
		showLoadDialog("获取学校信息中……");
		String url;
		// Uses the default parameters from putExtras; the response carries schools for all
		// regions, filtered in mSchoolListener.
		url = getUrl(Constants.SCHOOL, putExtras());
		mQueue.add(new JsonObjectRequest(url, null, mSchoolListener, mSchoolErr));

	}

	private Response.ErrorListener mSchoolErr = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("school request error");
			dismissLoadDialog();
			Toast.makeText(Regist2Activity.this, "获取学校失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	};

	private Response.Listener<JSONObject> mSchoolListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			final List<Dict> dictList = new ArrayList<Dict>();
			List<String> schooList = new ArrayList<String>();
			try {
				int result = response.getInt("Result");
				switch (result) {
				case 0:
					// Stored rows for all regions are deleted first, so the table is fully
					// replaced by this response.
					final String tableName = "SCHOOL_TABLE";
					JSONArray array = response.getJSONArray("List");
					mDb.deleteContent("SCHOOL_TABLE");
					
					// The adapter wraps schooList while it is still empty; it is filled below and
					// refreshed with notifyDataSetChanged after the loop.
					adapter = new ArrayAdapter<String>(Regist2Activity.this,
							android.R.layout.simple_spinner_item, schooList);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					school.setAdapter(adapter);
					school.setOnItemSelectedListener(new SpinnerSelectedListener());
					school.setVisibility(View.VISIBLE);
					
					for (int i = 0; i < array.length(); i++) {
						// An entry that fails to parse is skipped alone, without ending the loop
						// or the whole response.
						try {
							int area_id = array.getJSONObject(i).getInt("AreaID");
							int schoolID = array.getJSONObject(i).getInt("SchoolID");
							String schoolName = array.getJSONObject(i).getString("SchoolName");
							dictList.add(new Dict(area_id, schoolID, schoolName));
							// Only schools of the current region reach the spinner, e.g. region
							// "12" keeps AreaID 12, since 12 + "" equals "12", but every parsed
							// school goes into dictList.
							if (region.equals(area_id + "")) {
								schooList.add(schoolName);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The database writes run on a separate thread so the inserts do not hold up
					// the main thread; dictList is final so the Runnable can capture it.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							updateTable(tableName, dictList);
						}
					}).start();
					
					dismissLoadDialog();
					adapter.notifyDataSetChanged();
					break;
				default:
					System.out.println("school:"+response.getString("Message"));
					// A non-zero Result is logged and then treated as a failed fetch.
					mSchoolErr.onErrorResponse(null);
					break;
				}
			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
				mSchoolErr.onErrorResponse(null);
			}
		}
	};
}
