/*
 * Collects a user's real name, mobile, region, school, major, student number and email, then
 * submits them together with the last saved username and password. Region and school names come
 * from the local database through mDb. When a table is empty and the network is up, it is fetched
 * with Volley and rewritten row by row on a worker thread. Picking a region reloads the school
 * spinner with that region's schools. On commit, violate validates the form, getFillInfoUrl builds
 * a timestamped, keyed URL, and a Result of 0 stores the returned user as logged in before
 * MainActivity opens.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.os.Bundle;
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
 * 补充个人信息
 */
public class FillAllInfoActivity extends BaseUiActivity {
	private EditText mobile;
	private EditText realName;
	private Spinner region;
	private Spinner school;
	private EditText major;
	private EditText studyNum;
	private EditText email;
	private TextView commit;

	/**
	 * adapter backs the region spinner; adapter1 is rebuilt for the school spinner on each region
	 * selection.
	 */
	private ArrayAdapter<String> adapter, adapter1;

	Map<String, String> map;

	/**
	 * Region download handler. Result is read as a string and compared with "0". The table is
	 * cleared first, so the inserts replace rather than add to old rows.
	 */
	private Response.Listener<JSONObject> mRegionListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			final List<String> list = new ArrayList<String>();
			try {
				if (response.getString("Result").equals("0")) {
					// 删除region表中的所有内容
					mDb.deleteContent("REGION_TABLE");
					final JSONArray array = response.getJSONArray("List");
					new Thread(new Runnable() {
						public void run() {
							try {
								// 获取region信息及id
								for (int i = 0; i < array.length(); i++) {
									int id = array.getJSONObject(i).getInt(
											"AreaID");
									String name = array.getJSONObject(i)
											.getString("AreaName");
									list.add(name);
									updateTable("REGION_TABLE", new Dict(id,
											name));
								}
							} catch (Exception e) {
							}
							// the spinner takes the list once it is filled, on the UI thread
							runOnUiThread(new Runnable() {
								public void run() {
									region.setAdapter(adapter);
								}
							});
						}
					}).start();

					// Wraps the same list the worker thread fills, so the spinner shows the names
					// added before the UI runnable attaches it.
					adapter = new ArrayAdapter<String>(
							FillAllInfoActivity.this,
							android.R.layout.simple_spinner_item, list);

					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// Attaching the selection listener here makes the school spinner fill as soon
					// as a region is selected.
					region.setOnItemSelectedListener(new SpinnerSelectedListener());
					region.setVisibility(View.VISIBLE);

				}

			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener mRegionErr = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("region request error");
			Toast.makeText(FillAllInfoActivity.this, "获取地区失败,请稍候再试",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Turns the selected region name into its id and then into school names, using the local
	 * tables. Schools appear only if SCHOOL_TABLE already holds rows for that id.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Logger.i("info", "地区已经选择啦");
			String regionstr = region.getSelectedItem().toString();
			String regionId = mDb.getRegionIdByName(regionstr);
			ArrayList<String> schoolList = mDb.getSchoolNameByRegionId(regionId);
			adapter1 = new ArrayAdapter<String>(FillAllInfoActivity.this,
					android.R.layout.simple_spinner_item, schoolList);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			school.setPrompt("选择学校");
			school.setAdapter(adapter1);
			school.setVisibility(View.VISIBLE);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	/**
	 * School download handler. Here Result is read as an int. On 0 it clears SCHOOL_TABLE and
	 * reinserts every row on a worker thread. A failing row is skipped without stopping the loop.
	 * Any other Result only logs Message.
	 */
	private Response.Listener<JSONObject> mSchoolListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			final List<String> list = new ArrayList<String>();
			try {
				int result = response.getInt("Result");
				if (result == 0) {
					final JSONArray array = response.getJSONArray("List");
					mDb.deleteContent("SCHOOL_TABLE");
					new Thread(new Runnable() {
						public void run() {
							for (int i = 0; i < array.length(); i++) {
								int id;
								try {
									id = array.getJSONObject(i)
											.getInt("AreaID");
									int schoolID = array.getJSONObject(i)
											.getInt("SchoolID");
									String schoolName = array.getJSONObject(i)
											.getString("SchoolName");
									updateTable("SCHOOL_TABLE", new Dict(id,
											schoolID, schoolName));
									list.add("schoolName");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				} else {
					System.out.println("school:" + response.getString("Message"));
				}
			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener mSchoolErr = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("school request error");
			Toast.makeText(FillAllInfoActivity.this, "获取学校失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fill_info_layout);
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
	}

	/**
	 * 查询本地数据库的地区和学校信息，为空时从网络获取
	 */
	private void initData() {
		// Regions and schools are checked separately, so either one, both or neither may be
		// downloaded. Without a network, only a toast is shown.
		ArrayList<String> list=mDb.getRegionName();
		if (list.isEmpty()) {
			Logger.i("info","地区为空");
			if (NetUtil.detectAvailable(this)) {
				getRegionInfo();
			} else {
				Toast.makeText(this, "获取地区失败，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// Cached regions are shown at once; no request is made.
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			region.setAdapter(adapter);
			region.setPrompt("请选择地区");
			region.setOnItemSelectedListener(new SpinnerSelectedListener());
			region.setVisibility(View.VISIBLE);
		}
		
		ArrayList<String> list1=mDb.getSchoolName();
		if(list1.isEmpty()){
			Logger.i("info","学校为空");
			if(NetUtil.detectAvailable(this)){
				getSchoolInfo();
			}else {
				Toast.makeText(this, "获取学校失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initView() {
		mobile = (EditText) findViewById(R.id.phone_edit);
		realName = (EditText) findViewById(R.id.real_name_edit);
		region = (Spinner) findViewById(R.id.region_edit);
		school = (Spinner) findViewById(R.id.school_edit);
		major = (EditText) findViewById(R.id.major_edit);
		studyNum = (EditText) findViewById(R.id.studyNum_edit);
		email = (EditText) findViewById(R.id.email_edit);
		commit = (TextView) findViewById(R.id.next_textview);
		titlebar.setMiddleText("完善资料");
	}

	private void getRegionInfo(){
		String url = getUrl(Constants.REGION, putExtras());
		// A null JSON body makes Volley send this as a GET; the response goes to mRegionListener
		// or mRegionErr.
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				mRegionListener, mRegionErr);
		mQueue.add(request);
	}
	/**
	 * 更新数据库
	 * @param tableName 表名
	 * @param dict 要插入的数据
	 */
	private void updateTable(String tableName,Dict dict) {
		// 名称中的单引号需转义，避免破坏SQL语句
		String value = String.valueOf(dict.getValue()).replace("'", "''");
		// Builds a raw INSERT. Only the two known table names get a column list and values. For
		// example, Dict(3, "A'B") for REGION_TABLE gives values ( '3'  ,  'A''B' ). School rows
		// leave REGION_ID unquoted and quote SCHOOL_ID.
		String sql = "insert into " + tableName;
		if (tableName.equals("SCHOOL_TABLE")) {
			sql += "(REGION_ID , SCHOOL_ID , SCHOOL_NAME) values ( " + dict.getId()
					+ " , '" + dict.getSchoolID() + "' , '"
					+ value + "' )";
		}
		if (tableName.equals("REGION_TABLE")) {
			sql += "(REGION_ID  , REGION_NAME) values ( "
					+ "\'" + dict.getId() + "\'"
					+ "  ,  '" + value + "' )";
		}
		mDb.updateTable(sql);

	}

	
	/**
	 * 获取学校信息
	 */
	private void getSchoolInfo(){
		String url = getUrl(Constants.SCHOOL, putExtras());
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				mSchoolListener, mSchoolErr);
		
		mQueue.add(request);
	}
	
	private void initListener() {
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The network is checked before validation. A null URL means validation failed, so
				// no dialog or request starts.
				if (NetUtil.detectAvailable(FillAllInfoActivity.this)) {
					String url = getFillInfoUrl();
					if (url == null) {
						return; // violate() has told what is missing or wrong
					}
					// The dialog is closed by both mFillInfoListener and mFillInfoErr, so it ends
					// on either outcome.
					showLoadDialog("完善信息中……");
					JsonObjectRequest request = new JsonObjectRequest(url, null,
							mFillInfoListener, mFillInfoErr);
					mQueue.add(request);
				} else {
					Toast.makeText(FillAllInfoActivity.this, "网络未连接，请检查您的网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private Response.Listener<JSONObject> mFillInfoListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Logger.i("info", "完善信息成功~" + response.toString());
			dismissLoadDialog();
			try {
				// On 0, the server's UserID and TrueName become the session user, with exam count
				// "0". The application-wide uid, exam count and login flag are set before
				// MainActivity opens.
				int result = response.getInt("Result");
				if (result == 0) {
					String id = response.getString("UserID");
					String name = response.getString("TrueName");
					Toast.makeText(FillAllInfoActivity.this, "完善信息成功~",
							Toast.LENGTH_SHORT).show();
					User us = new User();
					us.setUserId(id);
					us.setUserName(name);
					us.setExamNum("0");
					// 设置全局变量
					((ModelApplication) getApplication()).setUid(id);
					((ModelApplication) getApplication()).setExamNum("0");
					((ModelApplication) getApplication()).setIsLogin(true);
					Bundle b = new Bundle();
					b.putSerializable("user", us);
					loadUi(MainActivity.class, b);
				} else {
					// The pattern matches a literal backslash followed by n, so server text like
					// "a\nb" written with those two characters becomes "ab".
					String str = response.getString("Message").replaceAll(
							"\\\\n", "");
					Toast.makeText(FillAllInfoActivity.this, str,
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener mFillInfoErr = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissLoadDialog();
			Toast.makeText(FillAllInfoActivity.this, "完善信息失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Returns null when violate rejects the form. Otherwise the key is MD5.getMD5Asp applied to
	 * username + current time + Constants.SLAT, and the same time string is sent as "time". Region
	 * and school names are turned back into ids through the local tables.
	 */
	private String getFillInfoUrl() {
		String url = null;
		User u = violate();
		if (u != null) {
			Map<String, String> extras = new HashMap<String, String>();
			String ptime = DateUtil.getString(new Date(),
					"yyyy-MM-dd HH:mm:ss");
			String key = MD5.getMD5Asp(u.getUserName() + ptime + Constants.SLAT);
			extras.put("time", ptime);
			extras.put("key", key);
			extras.put("username", u.getUserName());
			extras.put("password", u.getPassword());
			extras.put("truename", u.getRealName());
			extras.put("mobile", u.getMobile());
			extras.put("email", email.getEditableText().toString());
			extras.put("area", mDb.getRegionIdByName(region.getSelectedItem()
					.toString()));
			extras.put("school", mDb.getSchoolIdByName(school.getSelectedItem().toString()));
			extras.put("specialty", major.getEditableText().toString());
			extras.put("studentnum", studyNum.getEditableText().toString());
			url = getUrl(Constants.FILLINFO, extras);
		}
		return url;
	}

	/**
	 * Checks the fields in a fixed order: real name, mobile, region, school, major, student
	 * number, email. The first failure shows a toast and returns null. Username and password are
	 * taken from Preference, not from the form.
	 */
	private User violate() {
		User user = new User();
		user.setUserName(Preference.getInstance().getLastUserName());
		user.setPassword(Preference.getInstance().getLastPassword());
		if (isNull(realName)) {
			Toast.makeText(this, "请填写您的真实姓名", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			user.setRealName(realName.getEditableText().toString().trim());
		}
		if (isNull(mobile)) {
			Toast.makeText(this, "请填写您的电话号码", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			user.setMobile(mobile.getEditableText().toString().trim());
		}
		if (region.getSelectedItem() == null) {
			Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
			return null;
		}
		user.setRegion(region.getSelectedItem().toString());
		if (school.getSelectedItem() == null) {
			Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
			return null;
		}
		user.setSchool(school.getSelectedItem().toString());
		if (isNull(major)) {
			Toast.makeText(this, "请填您的专业", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			user.setMajor(major.getEditableText().toString().trim());
		}
		if (isNull(studyNum)) {
			Toast.makeText(this, "请填写您的学号", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			user.setStudyNum(studyNum.getEditableText().toString().trim());
		}
		if (isNull(email)) {
			Toast.makeText(this, "请填写您的邮箱", Toast.LENGTH_SHORT).show();
			return null;
		} else if (!Pattern.matches(
				"^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$", email
						.getEditableText().toString().trim())) {

			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			email.requestFocus();
			return null;
		} else {
			user.setEmail(email.getEditableText().toString().trim());
		}
		return user;
	}

	/**
	 * A field counts as empty when its text is missing or only whitespace. As a side effect, the
	 * empty field gets focus so the user lands on it.
	 */
	private boolean isNull(EditText edit) {
		if (edit.getEditableText() == null
				|| edit.getEditableText().toString().trim().equals("")) {
			edit.requestFocus();
			return true;
		} else {
			return false;
		}
	}

}
