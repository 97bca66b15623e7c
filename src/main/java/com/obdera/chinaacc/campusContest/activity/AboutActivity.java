/*
 * Shows the about screen: fixed text plus a horizontally scrolling grid of recommended apps
 * fetched from a remote list. findViews starts the request and calls fillData at once, and with no
 * data yet that call only logs. The success listener later stores the list and calls fillData
 * again, which builds or refreshes the grid. The two arrow images scroll the grid by one visible
 * width of its scroll view.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.adapter.GridViewAdapter;
import com.obdera.frame.log.Logger;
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

public class AboutActivity extends BaseUiActivity {

	private TextView about_text;
	private HorizontalScrollView appGroup;
	private GridView gridView;
	private GridViewAdapter adapter;
	private ImageView arrow_left, arrow_right;
	private List<MoreAppInfo> appInfoList;
	/**
	 * Path appended to the API base to form the recommendation endpoint.
	 */
	private String URL = "/getReccommendList.shtm";

	@Override
	protected void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void findViews() {
		super.findViews();
		titlebar.setMiddleText("关于");
		titlebar.hideRightButton();
		about_text = (TextView) findViewById(R.id.about_text);
		String about = "“星河学堂杯”第五届全国校园财会大赛是星河教育（XHED）、星河学堂（www.xinghe.example）精心策划、倾情打造的又一次全国性大型校际竞赛活动。本次大赛由星河教育（XHED）、星河学堂（www.xinghe.example）主办并独家赞助，全国各大参赛高校承办。";
		// Html.fromHtml renders any entities or tags in the text.
		about_text.setText(Html.fromHtml(about));
		appGroup = (HorizontalScrollView) findViewById(R.id.appGroup);
		gridView = (GridView) findViewById(R.id.gridview);
		arrow_left = (ImageView) findViewById(R.id.arrow_left);
		arrow_right = (ImageView) findViewById(R.id.arrow_right);
		arrow_left.setOnClickListener(this);
		arrow_right.setOnClickListener(this);
		getData();
		fillData();
	}


	private void getData() {
        requestMoreApp();
	}

	private void requestMoreApp() {
        String appKey = PhoneUtil.getAppKey(this);
        String preTime = "";
        String ptime = DateUtil.getString(new Date());
        // pkey = MD5(time + appKey + salt)
        String pkey = MD5.getMD5(ptime + appKey + "<PKEY_SALT>");
        Map<String, String> map = new HashMap<String, String>();
        map.put("pkey", pkey);
        map.put("time", ptime);
        map.put("appKey", appKey);
        map.put("preTime", preTime);
        // The map entries become query parameters. time and pkey both come from the one ptime
        // string, so they match.
        String url = StringUtil.getRequestUrl(
                "http://manage.mobile.example/analysisApi" + URL, map);
        MoreAppRequest request = new MoreAppRequest(url, appSuccessListener, appErrorListener);
        // The request runs on the shared queue from RequestManager, and Volley delivers its
        // callbacks on the main thread, so fillData can touch views.
        RequestManager.getInstance().build(this).add(request);
    }
	
	Response.Listener<List<MoreAppInfo>> appSuccessListener = new Response.Listener<List<MoreAppInfo>>() {

		@Override
		public void onResponse(List<MoreAppInfo> response) {
			Logger.i(TAG, response.toString());
			// The list is replaced before fillData, so a later response refreshes the existing
			// adapter instead of rebuilding the layout.
			appInfoList = response;
			fillData();
		}
	};

	Response.ErrorListener appErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Failures are only logged, and the grid stays as it was.
			Logger.i(TAG, "---VolleyError");
		}
	};
	
	private void fillData() {
		// A null or empty list leaves the grid untouched.
		if (appInfoList != null && appInfoList.size() > 0) {
			if (adapter != null) {
				adapter.setData(appInfoList);
				adapter.notifyDataSetChanged();
			} else {
				int size = appInfoList.size();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
				// Each item takes 100 dp plus a 10 dp gap, converted to pixels by density. For
				// example, 3 apps at density 2.0 give 3 × 110 × 2 = 660 px of total width and 200
				// px per column.
				int gridviewWidth = (int) (size * (100 + 10) * density);
				int itemWidth = (int) (100 * density); // item宽度
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
				gridView.setLayoutParams(params); // 设置GridView布局参数
				gridView.setColumnWidth(itemWidth); // 设置列表项宽
				gridView.setHorizontalSpacing(10); // 设置列表项水平间距
				gridView.setStretchMode(GridView.NO_STRETCH);
				// One column per app keeps every item on a single row, which the
				// HorizontalScrollView then scrolls.
				gridView.setNumColumns(size); // 设置列数量=列表集合数
				adapter = new GridViewAdapter(this, appInfoList);
				gridView.setAdapter(adapter);
			}
		} else {
			Logger.i(TAG, "------- no  data ----------");
		}
	}
	
	@Override
	protected void onLeftButtonClick() {
		finishActivityWithAnim();
	}

	@Override
	public void onClick(View v) {
		// Calls super first so the title bar button ids still reach the base dispatch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.arrow_left:
			if (appGroup != null ) {
				// A negative dx scrolls left by one visible width. smoothScrollBy stops at the
				// scroll bounds.
				appGroup.smoothScrollBy(-appGroup.getWidth(), 0);
			}
			break;
		case R.id.arrow_right:
			if (appGroup != null ) {
				appGroup.smoothScrollBy(appGroup.getWidth(), 0);
			}
			break;
		default:
			break;
		}
	}
}
