/*
 * Shows contest rankings in a fragment. A logged-in user gets school, region and country tabs, a
 * personal score line and a share link, while a guest gets only the country list. onCreateView
 * picks the layout, resets the caches in initParms, then sends Volley requests whose URLs carry a
 * user id, a timestamp and an MD5 key built by putExtras. mRankListener fills the list for the
 * current rankType and installs its adapter, and myRankListener builds exam and the styled
 * personal message. Tab clicks in mListener switch rankType, reuse a filled list or refetch it,
 * and call setPressBackGround to restyle the tabs and rebuild the message for that scope.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestManager;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.adapter.RankAdapter;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.entity.ExamResult;
import com.obdera.chinaacc.campusContest.entity.User;
import com.obdera.chinaacc.campusContest.service.DBProvider;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.NetUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class CheckScoreFragment extends Fragment {

	private TextView schoolRank;
	private TextView regionRank;
	private TextView countryRank;
	private TextView share_textview;
	private TextView person_rank;

	private ListView rankListview;
	private LinearLayout listview_layout;
	private LinearLayout info_textview_layout;

	private RankAdapter schoolAdapter;
	private RankAdapter regionAdapter;
	private RankAdapter countryAdapter;

	/**
	 * Selects the ranking scope: "1" school, "2" region, "3" country. putExtras sends it as
	 * RankType, and it is read again when a list response arrives, so it decides which cache the
	 * entries go into.
	 */
	private String rankType = "1";

	private List<User> list;
	/**
	 * Per-scope caches of users already fetched, so a non-empty list lets a tab switch skip the
	 * network. initParms replaces all three with empty lists each time a view is built.
	 */
	private List<User> schoolList;
	private List<User> regionList;
	private List<User> countryList;
	private Map<String, List<User>> map;

	private DBProvider mDb;
	private ProgressDialog pd;
	private RequestQueue mQueue;
	/**
	 * Null until the personal-rank response succeeds. While it is null, the share click and the
	 * message rebuild in setPressBackGround both do nothing.
	 */
	private ExamResult exam;

	/**
	 * Handles the rank list response. The target list is picked by rankType at the moment the
	 * response arrives, not when the request was sent.
	 */
	private Response.Listener<JSONObject> mRankListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Dismissed first, so the dialog closes even when parsing below throws or Result
				// is not "0".
				dismissLoadDialog();
				// Any Result other than "0" leaves the list view as it was.
				if (response.getString("Result").equals("0")) {
					JSONArray array = response.getJSONArray("List");
					for (int i = 0; i < array.length(); i++) {
						User us = new User();
						array.getJSONObject(i).getString("AreaID");
						String fullName = array.getJSONObject(i).getString(
								"FullName");
						array.getJSONObject(i).getString("SchoolID");
						String mobile = array.getJSONObject(i).getString(
								"Mobile");
						String areaName = array.getJSONObject(i).getString(
								"AreaName");
						String schoolName = array.getJSONObject(i).getString(
								"SchoolName");
						String rankInfo = array.getJSONObject(i).getString(
								"Rank");
						String userID = array.getJSONObject(i).getString(
								"UserID");
						us.setUserId(userID);
						us.setRegion(areaName);
						us.setSchool(schoolName);
						us.setRealName(fullName);
						us.setMobile(mobile);
						us.setRank(rankInfo);
						// Entries are appended, so each scope is meant to be filled once per view;
						// mListener refetches only while the list is still empty.
						if (rankType.equals("1")) {
							schoolList.add(us);
						} else if (rankType.equals("2")) {
							regionList.add(us);
						} else if (rankType.equals("3")) {
							countryList.add(us);
						}
					}
					// A new adapter is built over the filled list, and mListener reuses it when
					// the user comes back to this tab.
					if (rankType.equals("1")) {
						schoolAdapter = new RankAdapter(getActivity(),
								schoolList);
						rankListview.setAdapter(schoolAdapter);
					} else if (rankType.equals("2")) {
						regionAdapter = new RankAdapter(getActivity(),
								regionList);
						rankListview.setAdapter(regionAdapter);
					} else if (rankType.equals("3")) {
						countryAdapter = new RankAdapter(getActivity(),
								countryList);
						rankListview.setAdapter(countryAdapter);
					}
				}
			} catch (JSONException e) {
				// A missing key stops the loop; entries added before it stay in the list, but no
				// adapter is set for them.
				e.printStackTrace();
			}

		}
	};

	/**
	 * Called when the list request fails: it closes the dialog and shows a toast. The lists stay
	 * empty, so switching to that tab later sends the request again.
	 */
	private Response.ErrorListener mRankErr = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissLoadDialog();
			Toast.makeText(getActivity(), "获取网络数据失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Handles the personal-rank response. Result "0" carries the school, area and overall ranks
	 * and the score; "1" means the user has no exam result yet.
	 */
	private Response.Listener<JSONObject> myRankListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				String result = response.getString("Result");
				if (result.equals("0")) {
					String allRank = response.getString("AllRank");
					String areaRank = response.getString("AreaRank");
					String schoolRank = response.getString("SchoolRank");
					String userScore = response.getString("UserScore");

					// 保存一份数据 ，传到分享页面。
					exam = new ExamResult();
					exam.setUid(((ModelApplication) getActivity()
							.getApplication()).getUid());
					exam.setSchoolRank(Integer.parseInt(schoolRank));
					exam.setAreaRank(Integer.parseInt(areaRank));
					exam.setCountryRank(Integer.parseInt(allRank));
					exam.setScroe(Integer.parseInt(userScore));
					
					// The first message uses the school rank, the scope of the default rankType
					// "1".
					String tempStr = getRankString(R.id.school_rank, exam
							.getSchoolRank() + "");
					Spannable WordtoSpan = new SpannableString(tempStr);
					// The message starts with a 7-character prefix (six characters plus a space),
					// so the score covers [7, 7 + score length). A 10-character run follows before
					// the rank, which therefore starts at score length + 17. For score 85 and rank
					// 3, the enlarged spans cover [7, 9) and [19, 20).
					WordtoSpan.setSpan(new AbsoluteSizeSpan(sp2px(
							getActivity(), 20)), 7,
							(exam.getScroe() + "").length() + 7,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan(sp2px(
							getActivity(), 20)), (exam.getScroe() + "")
							.length() + 17, (exam.getScroe() + "").length()
							+ 17 + (exam.getSchoolRank() + "").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The same two ranges are also coloured red. SPAN_EXCLUSIVE_EXCLUSIVE keeps
					// the styling from spreading to text inserted at either edge.
					WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 7,
							(exam.getScroe() + "").length() + 7,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED),
							(exam.getScroe() + "").length() + 17,
							(exam.getScroe() + "").length() + 17
									+ (exam.getSchoolRank() + "").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					person_rank.setText(WordtoSpan);
					// The share link appears only once exam holds data to pass to the share page.
					share_textview.setVisibility(View.VISIBLE);
				} else if (result.equals("1")) {
					// INVISIBLE hides the link but keeps its space in the layout.
					share_textview.setVisibility(View.INVISIBLE);
					person_rank.setText("您还没有参加过考试，赶快去考试吧");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener myRankErr = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The login flag chooses between two layouts. Only the logged-in layout has tab, share and
	 * message views, so only that branch looks them up and wires listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (((ModelApplication) getActivity().getApplication()).getIsLogin()) {
			// 已登录
			Logger.i("info", "有按钮");
			view = inflater.inflate(R.layout.check_score_layout, container,
					false);
			schoolRank = (TextView) view.findViewById(R.id.school_rank);
			regionRank = (TextView) view.findViewById(R.id.region_rank);
			countryRank = (TextView) view.findViewById(R.id.country_rank);
			share_textview = (TextView) view.findViewById(R.id.share_textview);
			info_textview_layout = (LinearLayout) view
					.findViewById(R.id.info_textview_layout);
			person_rank = (TextView) view.findViewById(R.id.info_textview2);
			mQueue = RequestManager.getInstance().build(getActivity());
			initListener();

		} else {
			// 未登录
			Logger.i("info", "无按钮");
			view = inflater.inflate(R.layout.check_score_layout1, container,
					false);
			mQueue = RequestManager.getInstance().build(getActivity());
			// A guest has no tabs, so the list is fixed to country scope before initData builds
			// the request.
			rankType = "3";
		}

		// Both layouts contain the list view, so it is looked up after the branch.
		rankListview = (ListView) view.findViewById(R.id.rank_listview);
		// Must run before initData, since the list response appends to the lists created here. It
		// also drops any caches left from an earlier view.
		initParms();
		// Without a connection no request is sent, and the list stays empty until the view is
		// rebuilt.
		if (NetUtil.detectAvailable(getActivity())) {
			// a guest's layout has no personal message to fill
			if (((ModelApplication) getActivity().getApplication()).getIsLogin()) {
				initPersonRank();
			}
			initData();
		} else {
			Toast.makeText(getActivity(), "网络未连接，请检查您的网络",
					Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next view that onCreateView builds highlights the school tab, so its putExtras
		// call sends RankType 1 again.
		rankType = "1";
	}

	private void initPersonRank() {
		// The personal rank covers all scopes at once, so this request leaves out RankType.
		String url = getUrl(Constants.GETPERSONRANK, putExtrasNoRankType());
		mQueue.add(new JsonObjectRequest(url, null, myRankListener, myRankErr));
	}

	private void initParms() {
		schoolList = new ArrayList<User>();
		regionList = new ArrayList<User>();
		countryList = new ArrayList<User>();
		mDb = new DBProvider(getActivity());
		map = new HashMap<String, List<User>>();
	}

	/**
	 * Fetches the list for the current rankType. The dialog stays up until one of the two list
	 * listeners closes it.
	 */
	private void initData() {
		showLoadDialog("加载中……");
		String url = getUrl(Constants.GETRANK);
		mQueue.add(new JsonObjectRequest(url, null, mRankListener, mRankErr));
	}

	protected String getUrl(String requestUrl) {
		return getUrl(requestUrl, putExtras());
	}

	/**
	 * Appends each entry as a query parameter through Uri.Builder, which percent-encodes values
	 * such as the space and colons in the timestamp. A null map returns the URL unchanged, and
	 * HashMap iteration leaves the parameter order unfixed.
	 */
	protected String getUrl(String requestUrl, Map<String, String> params) {
		String url = requestUrl;
		if (params != null) {
			Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			url = builder.toString();
		}
		return url;
	}

	/**
	 * Builds the parameters for the list request. A null or empty uid is sent as "0". key is
	 * MD5.getMD5Asp of uid, the time string and Constants.SLAT joined together; the time has
	 * one-second resolution, so two calls within the same second produce the same key.
	 */
	protected Map<String, String> putExtras() {
		Map<String, String> extras = new HashMap<String, String>();
		String uid = ((ModelApplication) getActivity().getApplication())
				.getUid();
		if (uid == null || uid.equals("")) {
			uid = "0";
		}
		String ptime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String key = MD5.getMD5Asp(uid + ptime + Constants.SLAT);
		extras.put("Userid", uid);
		extras.put("RankType", rankType);
		extras.put("time", ptime);
		extras.put("key", key);
		return extras;
	}

	/**
	 * Uses the same uid fallback, time string and key as putExtras, without RankType.
	 */
	private Map<String, String> putExtrasNoRankType() {
		Map<String, String> extras = new HashMap<String, String>();
		String uid = ((ModelApplication) getActivity().getApplication())
				.getUid();
		if (uid == null || uid.equals("")) {
			uid = "0";
		}
		String ptime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String key = MD5.getMD5Asp(uid + ptime + Constants.SLAT);
		extras.put("Userid", uid);
		extras.put("time", ptime);
		extras.put("key", key);
		return extras;
	}

	/**
	 * Divides by the font scale and adds 0.5 before truncating, which rounds to nearest for
	 * positive input. For example, 45 px at scaledDensity 1.5 gives 30.5, so 30 sp.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 20 sp at scaledDensity 1.5 gives 30 + 0.5 = 30.5, truncated to 30 px. The personal message
	 * uses this to enlarge the score and rank text.
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Called only from the logged-in branch, because the guest layout leaves these views null.
	 */
	private void initListener() {
		Logger.i("info", "************" + schoolRank.getId());
		schoolRank.setOnClickListener(mListener);
		regionRank.setOnClickListener(mListener);
		countryRank.setOnClickListener(mListener);
		share_textview.setOnClickListener(mListener);
	}

	/**
	 * A tab click acts only when it changes rankType. A filled cache swaps its saved adapter back
	 * in, and an empty one triggers a new request.
	 */
	View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.school_rank:
				if (!rankType.equals("1")) {
					rankType = "1";
					if (!schoolList.isEmpty()) {
						rankListview.setAdapter(schoolAdapter);
					} else {
						initData();
					}
					setPressBackGround(R.id.school_rank);
				}
				break;
			case R.id.region_rank:
				if (!rankType.equals("2")) {
					rankType = "2";
					if (!regionList.isEmpty()) {
						Logger.i("info", "从map获得的数据~！！！！");
						rankListview.setAdapter(regionAdapter);
					} else {
						initData();
					}
					setPressBackGround(R.id.region_rank);
				}
				break;
			case R.id.country_rank:
				if (!rankType.equals("3")) {
					rankType = "3";
					if (!countryList.isEmpty()) {
						Logger.i("info", "从map获得的数据~！！！！");
						rankListview.setAdapter(countryAdapter);
					} else {
						initData();
					}
				}
				// Unlike the other two tabs, this restyling also runs when country is already
				// selected.
				setPressBackGround(R.id.country_rank);
				break;

			case R.id.share_textview:
				// exam stays null until the personal rank loads, and also when the user has no
				// result, so the click does nothing then.
				if (exam != null) {
					Intent intent = new Intent(getActivity(),
							ExamResultActivity.class);
					intent.putExtra("IsShowShareDialog", true);
					intent.putExtra("ExamResult", exam);
					getActivity().startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The chosen tab gets its pressed drawable and white text. The others get background resource
	 * 0, which clears the background, and blue text. When exam is loaded, the message is rebuilt
	 * for that scope with the same span offsets as myRankListener, using that scope's rank length.
	 */
	private void setPressBackGround(int id) {
		switch (id) {
		case R.id.school_rank:
			schoolRank
					.setBackgroundResource(R.drawable.ranking_tabbtn_quanxiao_pressed);
			schoolRank.setTextColor(getResources().getColor(R.color.white));
			regionRank.setBackgroundResource(0);
			regionRank.setTextColor(getResources().getColor(R.color.blue));
			countryRank.setBackgroundResource(0);
			countryRank.setTextColor(getResources().getColor(R.color.blue));
			if (exam != null) {
				String tempStr = getRankString(R.id.school_rank, exam
						.getSchoolRank() + "");
				Spannable WordtoSpan = new SpannableString(tempStr);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(sp2px(getActivity(), 20)),
						7,
						(exam.getScroe() + "").length() + 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(sp2px(getActivity(), 20)),
						(exam.getScroe() + "").length() + 17,
						(exam.getScroe() + "").length() + 17
								+ (exam.getSchoolRank() + "").length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 7,
						(exam.getScroe() + "").length() + 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED),
						(exam.getScroe() + "").length() + 17,
						(exam.getScroe() + "").length() + 17
								+ (exam.getSchoolRank() + "").length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				person_rank.setText(WordtoSpan);
			}
			break;
		case R.id.region_rank:
			schoolRank.setBackgroundResource(0);
			schoolRank.setTextColor(getResources().getColor(R.color.blue));
			regionRank
					.setBackgroundResource(R.drawable.ranking_tabbtn_diqu_pressed);
			regionRank.setTextColor(getResources().getColor(R.color.white));
			countryRank.setBackgroundResource(0);
			countryRank.setTextColor(getResources().getColor(R.color.blue));
			if (exam != null) {
				String tempStr = getRankString(R.id.region_rank, exam
						.getAreaRank() + "");
				Spannable WordtoSpan = new SpannableString(tempStr);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(sp2px(getActivity(), 20)),
						7,
						(exam.getScroe() + "").length() + 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(sp2px(getActivity(), 20)),
						(exam.getScroe() + "").length() + 17,
						(exam.getScroe() + "").length() + 17
								+ (exam.getAreaRank() + "").length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 7,
						(exam.getScroe() + "").length() + 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED),
						(exam.getScroe() + "").length() + 17,
						(exam.getScroe() + "").length() + 17
								+ (exam.getAreaRank() + "").length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				person_rank.setText(WordtoSpan);
			}
			break;
		case R.id.country_rank:
			schoolRank.setBackgroundResource(0);
			schoolRank.setTextColor(getResources().getColor(R.color.blue));
			regionRank.setBackgroundResource(0);
			regionRank.setTextColor(getResources().getColor(R.color.blue));
			countryRank
					.setBackgroundResource(R.drawable.ranking_tabbtn_quanguo_pressed);
			countryRank.setTextColor(getResources().getColor(R.color.white));
			if (exam != null) {
				String tempStr = getRankString(R.id.country_rank, exam
						.getCountryRank() + "");
				Spannable WordtoSpan = new SpannableString(tempStr);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(sp2px(getActivity(), 20)),
						7,
						(exam.getScroe() + "").length() + 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(sp2px(getActivity(), 20)),
						(exam.getScroe() + "").length() + 17,
						(exam.getScroe() + "").length() + 17
								+ (exam.getCountryRank() + "").length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 7,
						(exam.getScroe() + "").length() + 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED),
						(exam.getScroe() + "").length() + 17,
						(exam.getScroe() + "").length() + 17
								+ (exam.getCountryRank() + "").length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				person_rank.setText(WordtoSpan);
			}
			break;
		}
	}

	/**
	 * Builds the message as prefix, score, middle text, rank and a space, followed by a
	 * scope-specific phrase chosen by rank thresholds. exam must be non-null, because the score is
	 * read from it.
	 */
	private String getRankString(int id, String rank) {
		String restr = "";
		switch (id) {
		case R.id.school_rank:
			restr += "您的当前成绩 " + exam.getScroe() + " 分，您的全校排名 " + rank
					+ " ";
			// School scope: ranks 1-10, 11-20 and 21-50 each get their own phrase, and ranks above
			// 100 get a fourth. A rank of 60 matches no branch, so the message ends with the
			// space.
			if (Integer.parseInt(rank) <= 10) {
				restr += "成绩喜人，注意保持哦～亲";
			} else if (Integer.parseInt(rank) <= 20) {
				restr += "很有希望进入前10，加油哦～亲";
			} else if (Integer.parseInt(rank) <= 50) {
				restr += "很有希望进入前20，加油哦～亲";
			} else if (Integer.parseInt(rank) > 100) {
				restr += "成绩不乐观呀，加油哦～亲";
			}
			break;
		case R.id.region_rank:
			restr += "您的当前成绩 " + exam.getScroe() + " 分，您的地区排名 " + rank
					+ " ";
			// Region scope adds bands below 100 and below 500. A rank of exactly 100 gets the
			// below-500 phrase, and 500 or more gets no phrase.
			if (Integer.parseInt(rank) <= 10) {
				restr += "成绩喜人，注意保持哦～亲";
			} else if (Integer.parseInt(rank) <= 20) {
				restr += "很有希望进入前10，加油哦～亲";
			} else if (Integer.parseInt(rank) <= 50) {
				restr += "很有希望进入前20，加油哦～亲";
			} else if (Integer.parseInt(rank) < 100) {
				restr += "成绩还不错呀，加油哦～亲";
			} else if (Integer.parseInt(rank) < 500) {
				restr += "成绩很一般，加油哦～亲";
			}
			break;
		case R.id.country_rank:
			restr += "您的当前成绩 " + exam.getScroe() + " 分，您的全国排名 " + rank
					+ " ";
			// Country scope extends the bands to below 1000 and below 2000. A rank of 2000 or more
			// ends with just the space.
			if (Integer.parseInt(rank) <= 10) {
				restr += "成绩惊人，注意保持哦～亲";
			} else if (Integer.parseInt(rank) <= 20) {
				restr += "很有希望进入前10，加油哦～亲";
			} else if (Integer.parseInt(rank) <= 50) {
				restr += "很有希望进入前20，加油哦～亲";
			} else if (Integer.parseInt(rank) < 100) {
				restr += "成绩非常好，加油哦～亲";
			} else if (Integer.parseInt(rank) < 500) {
				restr += "成绩相当不错呀，加油哦～亲";
			} else if (Integer.parseInt(rank) < 1000) {
				restr += "成绩还可以呀，加油哦～亲";
			} else if (Integer.parseInt(rank) < 2000) {
				restr += "成绩很普通，加油哦～亲";
			}
			break;
		}
		return restr;
	}

	/**
	 * One ProgressDialog is created lazily and reused, so repeated loads update its message
	 * instead of stacking new dialogs.
	 */
	protected void showLoadDialog(String msg) {
		if (pd == null) {
			pd = new ProgressDialog(getActivity());
		}
		pd.setMessage(msg);
		pd.show();
	}

	/**
	 * Does nothing when no dialog has been created yet.
	 */
	protected void dismissLoadDialog() {
		if (pd != null) {
			pd.dismiss();
		}
	}
}
