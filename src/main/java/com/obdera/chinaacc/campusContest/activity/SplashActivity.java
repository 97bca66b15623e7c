/*
 * Startup screen that refreshes the local region and school tables from the server at most once
 * per calendar day, then, when the logo image is tapped, either opens MainActivity directly or
 * first logs in again with the saved credentials. onCreate wires the click listener and then
 * initData, which builds the shared request queue and database provider before any request is
 * sent. The region and school responses write their rows on background threads, set the status
 * fields, and post a message whose code is the skip value to myHandler. myHandler records the
 * refresh time once both downloads have succeeded. The login response decides which Bundle, if
 * any, is passed to MainActivity.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestManager;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.config.Preference;
import com.obdera.chinaacc.campusContest.entity.Dict;
import com.obdera.chinaacc.campusContest.entity.User;
import com.obdera.chinaacc.campusContest.service.DBProvider;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.NetUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序的启动页
 */
public class SplashActivity extends BaseSplashActivity
{
	
	/** 跳过相应的handler */
	private int skip = -1;

	/**
	 * Volley queue created in initData and shared by the region, school and login requests.
	 */
	protected RequestQueue mQueue;

	/**
	 * Database helper that the response listeners and updateTable use to clear and refill
	 * REGION_TABLE and SCHOOL_TABLE.
	 */
	protected DBProvider mDb;

	/**
	 * Download status flags, set from the listeners: 0 means still pending, 1 means the rows were
	 * received, and 2 means Volley reported an error.
	 */
	protected int isGetGegionSuccess = 0;
	protected int isGetSchoolSuccess = 0;
	
	/**
	 * Set to 1 by mLoginListener as soon as any login response arrives, before Result is checked.
	 */
	protected int isLoginSuccess=0;

	/**
	 * Receives the status messages posted by the region and school listeners. The message code is
	 * the skip field: it stays -1 (falls to default) unless initData started a refresh, in which
	 * case it is 0. Under code 0, the time "regionAndSchool" is stored only once both flags are 1,
	 * so the day check in initData skips the download for the rest of that day. If only one list
	 * has arrived, nothing is stored and the next launch downloads again.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler()
	{
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg)
		{
			// Formatted on the main thread at handling time, so the stored value is the moment the
			// second success message was handled.
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			switch (msg.what)
			{
			case 0:
				if (isGetGegionSuccess == 1 && isGetSchoolSuccess == 1)
				{
					Preference.getInstance().setLastUpdateTime(
							"regionAndSchool", date); // 记录最后一次请求网络的时间
				
				} else if (isGetGegionSuccess != 2 && isGetSchoolSuccess != 2)
				{
					if (isGetGegionSuccess == 0)
					{
					}
				}
				break;
			case 1:
				if (isGetGegionSuccess == 1 && isGetSchoolSuccess == 1&&isLoginSuccess==1)
				{
					Preference.getInstance().setLastUpdateTime(
							"regionAndSchool", date); // 记录最后一次请求网络的时间
				
				} else if (isGetGegionSuccess != 2 && isGetSchoolSuccess != 2&& isLoginSuccess != 2)
				{
					if (isGetGegionSuccess == 0&& isGetSchoolSuccess == 0)
					{
					}
				}
				break;
				
			case 2:
				
				if(isLoginSuccess==1){
					Logger.i("info", "handler只登录不更新数据库");
				}else{
					Toast.makeText(SplashActivity.this, "获取网络数据失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// initView must not depend on mQueue, because mQueue is only built in the initData call
		// that follows.
		initView();
		initData();
		ModelApplication mApp = (ModelApplication) getApplication();
		// Registers this screen with the application's activity manager.
		mApp.activityManager.pushActivity(this);
	}

	@Override
	protected void setContentView()
	{
	}

	@Override
	protected void findViews()
	{

	}
	
	private ImageView clickView;
	private ProgressDialog pd;

	@Override
	protected void setListeners()
	{
	}

	private void initView()
	{
		clickView=(ImageView) findViewById(R.id.logo_click_image);
		clickView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Offline, the user goes straight to MainActivity without logging in. Online with
				// no saved user name (null or ""), also straight there. Otherwise a login request
				// is sent, and its listener opens MainActivity.
				if (NetUtil.detectAvailable(SplashActivity.this))
				{
					if(Preference.getInstance().getLastUserName()==null||Preference.getInstance().getLastUserName().equals("")){
						loadUi(MainActivity.class, null);
					}else{
						String url=geturl();
						showLoadDialog("登录中……");
						mQueue.add(new JsonObjectRequest(url,null,mLoginListener,mLoginErr));
					}
				}else{
					Toast.makeText(SplashActivity.this, "网络未连接，请检查您的网络~", Toast.LENGTH_SHORT).show();
					loadUi(MainActivity.class, null);
				}
			}
		});
	}

	private void initData()
	{
		mQueue = RequestManager.getInstance().build(this);
		mDb = new DBProvider(this);

		// 判断数据库是否需要更新 当天的更新一次就可以了
		String lastime=Preference.getInstance().readLastUpdateTime("regionAndSchool");
		if (NetUtil.detectAvailable(this))
		{
			if(!DateUtil.isTheSameDay(lastime))
			{
				Logger.i("info", "不登陆，更新数据库");
				getRegionInfo();
				getSchoolInfo();
				skip = 0;
			}
		}
	}
	
	
	

	/**
	 * Builds the login URL from the saved user name and password plus a time stamp and a key,
	 * which is MD5.getMD5Asp over user name + time + Constants.SLAT. Parameter order in the query
	 * follows HashMap iteration, not insertion order.
	 */
	private String geturl()
	{
		// 请求数据的时间
		Map<String, String> extras = new HashMap<String, String>();
		String userName = Preference.getInstance().getLastUserName();
		String password = Preference.getInstance().getLastPassword();
		String ptime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String key = MD5.getMD5Asp(userName + ptime + Constants.SLAT);
		extras.put("username", userName);
		try
		{
			extras.put("password", password);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		extras.put("time", ptime);
		extras.put("key", key);
		Uri.Builder builder = Uri.parse(Constants.LOGIN).buildUpon();
		for (Map.Entry<String, String> entry : extras.entrySet())
		{
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.toString();
	}

	private void getRegionInfo()
	{
		String url = getUrl(Constants.REGION, putExtras());
		mQueue.add(new JsonObjectRequest(url, null, mRegionListener, mRegionErr));
	}

	/**
	 * With null params the URL is returned unchanged. Otherwise each entry is appended as an
	 * encoded query parameter through Uri.Builder.
	 */
	protected String getUrl(String requestUrl, Map<String, String> params)
	{
		if (params == null)
		{
			return requestUrl;
		}
		Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.toString();
	}

	/**
	 * Time-stamp and key pair sent with the region and school requests. Unlike the login key, the
	 * key here covers only time + SLAT.
	 */
	protected Map<String, String> putExtras()
	{
		// 请求数据的时间
		Map<String, String> extras = new HashMap<String, String>();

		String ptime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String key = MD5.getMD5Asp(ptime + Constants.SLAT);
		extras.put("time", ptime);
		extras.put("key", key);
		return extras;
	}

	private void getSchoolInfo()
	{
		String url = getUrl(Constants.SCHOOL, putExtras());
		mQueue.add(new JsonObjectRequest(url, null, mSchoolListener, mSchoolErr));
	}

	private Response.Listener<JSONObject> mRegionListener = new Response.Listener<JSONObject>()
	{

		@Override
		public void onResponse(JSONObject response)
		{
			List<Dict> list = new ArrayList<Dict>();
			try
			{
				// Only Result "0" clears and refills the table. Any other value leaves the stored
				// regions and the status flag untouched.
				if (response.getString("Result").equals("0"))
				{
					// The old rows are deleted on the response thread before the insert thread
					// starts.
					mDb.deleteContent("REGION_TABLE");
					final JSONArray array = response.getJSONArray("List");
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							try
							{
								// One bad entry throws out of the whole loop, so the flag stays 0
								// and no message is posted, while the rows inserted before it
								// remain.
								for (int i = 0; i < array.length(); i++)
								{
									int id = array.getJSONObject(i).getInt(
											"AreaID");
									String name = array.getJSONObject(i)
											.getString("AreaName");
									list.add(new Dict(id, name));
									updateTable("REGION_TABLE", new Dict(id, name));
								}
								isGetGegionSuccess = 1;
								myHandler.sendEmptyMessage(skip);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}).start();
				}
			} catch (JSONException e)
			{
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener mRegionErr = new Response.ErrorListener()
	{

		@Override
		public void onErrorResponse(VolleyError error)
		{
			isGetGegionSuccess = 2;
		}
	};

	private Response.Listener<JSONObject> mSchoolListener = new Response.Listener<JSONObject>()
	{

		@Override
		public void onResponse(JSONObject response)
		{
			List<Dict> list = new ArrayList<Dict>();
			try
			{
				// Result is read as an int here but compared as a string in the region listener.
				int result = response.getInt("Result");
				if (result == 0)
				{
					final JSONArray array = response.getJSONArray("List");
					mDb.deleteContent("SCHOOL_TABLE");
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							// Each entry has its own try, so an entry with a missing field is
							// skipped and the rest are still inserted.
							for (int i = 0; i < array.length(); i++)
							{
								try
								{
									int id = array.getJSONObject(i).getInt(
											"AreaID");
									int schoolID = array.getJSONObject(i)
											.getInt("SchoolID");
									String schoolName = array.getJSONObject(i)
											.getString("SchoolName");
									updateTable("SCHOOL_TABLE", new Dict(id,schoolID,schoolName));
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
							
						}
					}).start();
					
					// The flag and the message are set on the response thread right after the
					// insert thread is started, not from inside it.
					isGetSchoolSuccess = 1;
					myHandler.sendEmptyMessage(skip);
				} else
				{
					System.out.println("school:" + response.getString("Message"));

				}
			} catch (JSONException e)
			{
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener mSchoolErr = new Response.ErrorListener()
	{

		@Override
		public void onErrorResponse(VolleyError error)
		{
			System.out.println("school request error");
			isGetSchoolSuccess = 2;

		}
	};

	private Response.Listener<JSONObject> mLoginListener = new Response.Listener<JSONObject>()
	{

		@Override
		public void onResponse(JSONObject response)
		{
			try
			{
				// The dialog is dismissed before parsing, so it also closes when the JSON turns
				// out to be malformed.
				dismissLoadDialog();
				isLoginSuccess=1;
				String result = response.getString("Result");
				String message = response.getString("Message");
				// "0" stores the user id, exam count and logged-in state in the application and
				// passes a User to MainActivity. "1" passes the saved name and password with
				// isNeedFillInfo set. Any other code shows the server Message and opens
				// MainActivity with no extras.
				if (result.equals("0"))
				{
					// 登陆成功
					String userid = response.getString("UserId");
					String trueName = response.getString("TrueName");
					String examNum = response.getString("ExamNum");
					// 保存数据
					((ModelApplication) getApplication()).setUid(userid);
					((ModelApplication) getApplication()).setExamNum(examNum);
					Logger.i("info", "******************splsh登录成功~");
					((ModelApplication) getApplication()).setIsLogin(true);
					User user = new User();
					user.setUserId(userid);
					user.setUserName(trueName);
					user.setExamNum(examNum);
					Bundle b=new Bundle();
					b.putSerializable("user", user);
					// 传递数据给主页面
					loadUi(MainActivity.class, b);

				} else if (result.equals("1"))
				{
					User user = new User();
					user.setUserName(Preference.getInstance().getLastUserName());
					user.setPassword(Preference.getInstance().getLastPassword());
					Bundle b = new Bundle();
					b.putSerializable("user", user);
					b.putBoolean("isNeedFillInfo", true);
					loadUi(MainActivity.class, b);
				} else
				{
					Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();
					loadUi(MainActivity.class, null);
				}
			} catch (JSONException e)
			{
				System.out.println("Json parse error");
				e.printStackTrace();
				// A parse failure reuses the network-error path with a null error, which that
				// listener does not read.
				mLoginErr.onErrorResponse(null);
			}
		}
	};
	private Response.ErrorListener mLoginErr = new Response.ErrorListener()
	{

		@Override
		public void onErrorResponse(VolleyError error)
		{
			dismissLoadDialog();
			Toast.makeText(SplashActivity.this, "网络错误，登录失败", Toast.LENGTH_SHORT).show();
			loadUi(MainActivity.class, null);

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	protected void handleMessage()
	{
	}

	/**
	 * Builds a literal INSERT for one row. For example, a region Dict(3, "Foo") gives insert into
	 * REGION_TABLE(REGION_ID  , REGION_NAME) values ( '3'  ,  'Foo' ). In the school form the
	 * region id is unquoted and the school id is quoted. Any other table name sends only "insert
	 * into <name>".
	 */
	private void updateTable(String tableName, Dict dict)
	{
		String sql = "insert into " + tableName;
		if (tableName.equals("SCHOOL_TABLE"))
		{
			sql = sql + "(REGION_ID , SCHOOL_ID , SCHOOL_NAME) values ( "
					+ dict.getId() + " , '" + dict.getSchoolID() + "' , '"
					+ escapeSql(dict.getValue()) + "' )";

		}

		if (tableName.equals("REGION_TABLE"))
		{

			sql = sql + "(REGION_ID  , REGION_NAME) values ( '" + dict.getId()
					+ "'  ,  '" + escapeSql(dict.getValue()) + "' )";
		}
		mDb.updateTable(sql);
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value)
	{
		if (value == null)
		{
			return null;
		}
		// Doubles each single quote so the name stays inside its quoted literal: O'Neil becomes
		// O''Neil.
		return value.replace("'", "''");
	}

	
	/**
	 * Starts the target with the optional extras and a slide animation. This screen is not
	 * finished here.
	 */
	protected void loadUi(Class<?> clz, Bundle extras)
	{
		Intent i = new Intent(this, clz);
		if (extras != null)
		{
			i.putExtras(extras);
		}
		startActivity(i);
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}
	
	/**
	 * One ProgressDialog is created lazily and reused. Each call only changes its message and
	 * shows it again.
	 */
	protected void showLoadDialog(String msg)
	{
		if (pd == null)
		{
			pd = new ProgressDialog(this);
		}
		pd.setMessage(msg);
		pd.show();
	}

	protected void dismissLoadDialog()
	{
		if (pd != null)
		{
			pd.dismiss();
		}
	}
	
	@Override
	protected void launchCompleteDoNext()
	{
	}

}
