/*
 * Runs the first registration step. It collects mobile, user name, password, confirmation, real
 * name and region, validates them, and passes the resulting User to Regist2Activity. Each onResume
 * reloads region names from the local database. If there are none and the network is up, it
 * fetches them with Volley, stores each row in REGION_TABLE on a worker thread, and hands the
 * filled adapter to the spinner through myHanler on the UI thread. Validation keeps its User in
 * the application object, so a later pass reuses and overwrites it.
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
import com.obdera.chinaacc.campusContest.entity.Dict;
import com.obdera.chinaacc.campusContest.entity.User;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.NetUtil;
import com.obdera.lib.widget.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Regist1Activity extends BaseUiActivity {

  private EditText mobile;
  private EditText userName;
  private EditText password;
  private EditText repeatpwd;
  private EditText realName;

  private Spinner region;
  private TextView nextPage;

  private ArrayAdapter<String> adapter;
  private ArrayList<String> list;

  private User tem;
  Map<String, String> map;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.regist_layout);
    super.onCreate(savedInstanceState);
    initView();
  }

  private void initView() {
    mobile = (EditText) findViewById(R.id.phone_edit);

    userName = (EditText) findViewById(R.id.username_edit);

    password = (EditText) findViewById(R.id.password_edit);

    repeatpwd = (EditText) findViewById(R.id.repeat_password_edit);

    realName = (EditText) findViewById(R.id.real_name_edit);

    region = (Spinner) findViewById(R.id.region_edit);
    nextPage = (TextView) findViewById(R.id.next_textview);
    region.setPrompt("选择地区");

    mobile.setFocusable(true);
    mobile.setFocusableInTouchMode(true);
    mobile.requestFocus();

  }

  /**
   * Adds the parameters from putExtras to the given request URL through the two-argument getUrl.
   */
  protected String getUrl(String requestUrl) {
    return getUrl(requestUrl, putExtras());
  }

  

  /**
   * Runs on every resume, so the title bar, click listener and region list are set up again each
   * time. The network is used only when the local region table is empty.
   */
  private void initData() {
    titlebar.initTitleBar("注册", R.drawable.btn_back_selector, 0, this);
    titlebar.setRightText("登录");
    nextPage.setOnClickListener(this);
    list = mDb.getRegionName();
    if (list.isEmpty()) {
      // 从网络获取
      if (NetUtil.detectAvailable(this)) {
        getRegionInfo();
      } else {
        Toast.makeText(this, "获取地区失败，请检查网络连接", Toast.LENGTH_SHORT).show();
      }
    } else {
      adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      region.setAdapter(adapter);
      region.setOnItemSelectedListener(new SpinnerSelectedListener());
      region.setVisibility(View.VISIBLE);
    }
  }

  private void getRegionInfo() {
    // Opens the loading dialog that myHanler or mRegionErr dismisses later.
    showLoadDialog("获取地区信息中……");
    String url = getUrl(Constants.REGION, putExtras());
    mQueue.add(new JsonObjectRequest(url, null, mRegionListener, mRegionErr));
  }

  /**
   * Builds a raw INSERT for one Dict. SCHOOL_TABLE gets the numeric id unquoted plus the escaped,
   * quoted school id and name, while REGION_TABLE gets the id quoted. Any other table name leaves
   * only "insert into" and the name. For example, region 3 named A'B becomes insert into
   * REGION_TABLE(REGION_ID  , REGION_NAME) values ( '3'  ,  'A''B' ).
   */
  private void updateTable(String tableName, Dict dict) {
    String sql = "insert into " + tableName;
    if (tableName.equals("SCHOOL_TABLE")) {
      sql +=
          "(REGION_ID , SCHOOL_ID , SCHOOL_NAME) values ( " + dict.getId() + " , '"
              + escapeSql(dict.getSchoolID()) + "' , '" + escapeSql(dict.getValue()) + "' )";
    }
    if (tableName.equals("REGION_TABLE")) {
      sql +=
          "(REGION_ID  , REGION_NAME) values ( '" + dict.getId() + "'  ,  '"
              + escapeSql(dict.getValue()) + "' )";
    }
    mDb.updateTable(sql);
  }

  /**
   * 转义 SQL 字符串字面量中的单引号
   */
  private static String escapeSql(Object value) {
    // String.valueOf turns null into the text "null", and each single quote is doubled, so A'B
    // becomes A''B.
    return String.valueOf(value).replace("'", "''");
  }

  private Response.Listener<JSONObject> mRegionListener = new Response.Listener<JSONObject>() {

    @Override
    public void onResponse(JSONObject response) {

      // This list is separate from the field of the same name; the spinner takes it once it is
      // filled.
      final List<String> list = new ArrayList<String>();

      try {

        // A Result of "0" marks success; any other value goes to the error listener with a null
        // error.
        if (response.getString("Result").equals("0")) {
          // Clears the stored regions first so the table ends up holding only this response's
          // list.
          mDb.deleteContent("REGION_TABLE");
          final JSONArray array = response.getJSONArray("List");
          // The adapter wraps the local list while that list is still empty; the worker thread
          // fills it before the spinner receives the adapter.
          adapter =
              new ArrayAdapter<String>(Regist1Activity.this, android.R.layout.simple_spinner_item,
                  list);
          adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

          region.setOnItemSelectedListener(new SpinnerSelectedListener());
          region.setVisibility(View.VISIBLE);
          // Parses the regions off the main thread. Each entry is written to REGION_TABLE and its
          // name is added to the adapter's list; the spinner is only given the adapter later, on
          // the UI thread, through myHanler.
          new Thread(new Runnable() {
            @Override
            public void run() {
              try {
                // If a JSON entry fails, parsing stops, but the message below is still sent. The
                // dialog then closes and the spinner shows the regions read so far.
                for (int i = 0; i < array.length(); i++) {
                  int id = array.getJSONObject(i).getInt("AreaID");
                  String name = array.getJSONObject(i).getString("AreaName");
                  list.add(name);

                  updateTable("REGION_TABLE", new Dict(id, name));

                }
              } catch (Exception e) {

              }
              myHanler.sendEmptyMessage(0);
            }
          }).start();
        } else {
          mRegionErr.onErrorResponse(null);
        }
      } catch (JSONException e) {
        System.out.println("Json parse error");
        e.printStackTrace();
        mRegionErr.onErrorResponse(null);
      }
    }
  };

  /**
   * Created on the main thread while the activity is built, so handleMessage runs on the UI
   * thread, where the spinner is given the filled adapter.
   */
  Handler myHanler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      dismissLoadDialog();
      region.setAdapter(adapter);

    };
  };

  private Response.ErrorListener mRegionErr = new Response.ErrorListener() {

    @Override
    public void onErrorResponse(VolleyError error) {
      // Also called directly with null for a non-zero Result or bad JSON, so it does not read
      // error.
      dismissLoadDialog();
      Toast.makeText(Regist1Activity.this, "获取地区失败,请稍候再试", Toast.LENGTH_SHORT).show();
    }
  };

  /**
   * Selections need no handling here, because violate reads the selected item when Next is
   * pressed.
   */
  class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next_textview:
        // violate shows its own message and returns null on the first invalid field, and in that
        // case nothing is launched.
        User us = violate();
        if (us != null) {
        Bundle b = new Bundle();
        b.putSerializable("user", us);
        loadUi(Regist2Activity.class, b);
        }

        break;

      case R.id.leftButton:
        finishActivityWithAnim();
        break;

      case R.id.rightText:
        loadUi(LogoinActivity.class, null);
        break;

      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // tem is read from the "user2" extra on every resume, before the region list is reloaded.
    tem = (User) getIntent().getSerializableExtra("user2");
    initData();
  }

  /**
   * 验证
   */
  private User violate( ) {

    // Fields are checked in this order: mobile, user name, password, confirmation, region, real
    // name. The first failure shows a toast, focuses that field and returns null. The User comes
    // from the application when one is stored, otherwise it is new.
    User u;
    if (((ModelApplication) getApplication()).getRegistUser() == null) {
      u = new User();
    } else {
      u = ((ModelApplication) getApplication()).getRegistUser();
    }
    String mobileStr, userNameStr, passwordStr, repeatpwdStr, realNameStr, regionStr;

    // Mobile and real name are not trimmed, so only a truly empty value fails their checks; the
    // other three fields are trimmed.
    mobileStr = mobile.getText().toString();
    userNameStr = userName.getText().toString().trim();
    passwordStr = password.getText().toString().trim();
    repeatpwdStr = repeatpwd.getText().toString().trim();
    realNameStr = realName.getText().toString();
    regionStr = "";
    if (region.getSelectedItem() != null) {
      // The spinner holds region names, and the database maps the chosen name back to its id. An
      // empty id is reported as no region chosen.
      regionStr = mDb.getRegionIdByName(region.getSelectedItem().toString());
    }
    if (mobileStr != null && !mobileStr.equals("")) {

      if (userNameStr != null && !userNameStr.equals("")) {

        // Needs four to twenty letters, digits or underscores: abc fails and abc_1 passes.
        if (!Pattern.matches("[a-zA-Z0-9_]{4,20}", userNameStr)) {
          MyToast.show(this, "用户名只能由4-20个数字、字母或下划线组成");
          userName.requestFocus();
          return null;
        }

        else if (passwordStr != null && !passwordStr.equals("")) {

          // Needs six to fifteen letters or digits; any underscore makes this pattern fail.
          if (!Pattern.matches("[a-zA-Z0-9]{6,15}", passwordStr)) {
            MyToast.show(this, "密码只能由6-15位数字、字母或下划线组成");
            password.requestFocus();
            return null;
          }

          else if (repeatpwdStr != null && !repeatpwdStr.equals("")) {
            // Both are trimmed, so a trailing space typed in both fields still matches.
            if (!passwordStr.equals(repeatpwdStr)) {
              Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
              password.requestFocus();
              return null;
            }

            else if (regionStr != null && !regionStr.equals("")) {

              if (realNameStr != null && !realNameStr.equals("")) {
                u.setMobile(mobileStr);
                u.setUserName(userNameStr);
                try {
                  u.setPassword(password.getText().toString().trim());
                } catch (Exception e) {
                  e.printStackTrace();
                }
                u.setRealName(realNameStr);
                u.setRegion(regionStr);

                ((ModelApplication) getApplication()).setRegistUser(u);
                Logger.i("info", u.toString());
              }

              else {
                Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
                realName.requestFocus();
                return null;
              }
            } else {
              {
                Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
                region.requestFocus();
                return null;
              }
            }
          } else {
            {
              Toast.makeText(this, "请填写确认密码", Toast.LENGTH_SHORT).show();
              repeatpwd.requestFocus();
              return null;
            }
          }
        } else {
          Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
          password.requestFocus();
          return null;
        }
      } else {
        Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
        userName.requestFocus();
        return null;
      }
    } else {
      Toast.makeText(this, "请填手机号", Toast.LENGTH_SHORT).show();
      mobile.requestFocus();
      return null;
    }
    // Reached only when every check has passed and the User has been filled.
    return u;
  }

}
