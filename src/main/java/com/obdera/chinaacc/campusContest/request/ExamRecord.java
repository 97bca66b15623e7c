/*
 * Uploads a finished exam and reports the outcome through RecorderCallBack. doRequest checks
 * connectivity and signs the request with an MD5 key over the user id, a timestamp and
 * Constants.SLAT. It then attaches the answers from the bean list as the POST body and queues an
 * ExamResultRequest. The success listener parses the JSON reply into the shared examResult and
 * isCommitSuccessed before calling back, while the error and offline paths only clear the flag.
 * The callback is read when each outcome arrives, and the offline path reports at once, so it must
 * be set before doRequest.
 */
package com.obdera.chinaacc.campusContest.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.entity.CquestionBean;
import com.obdera.chinaacc.campusContest.entity.ExamResult;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.NetUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交考试结果
 *
 */

public class ExamRecord {
	private Context context;
	private String uid;
	private int examNum;
	private List<CquestionBean> beans;
	private RecorderCallBack callBack;
	/**
	 * Starts true and is overwritten on every outcome path before the callback reads it.
	 */
	private boolean isCommitSuccessed = true;
	private ExamResult examResult = new ExamResult();

	/**
	 * 实例化考试数据
	 * @param context
	 * @param uid
	 * @param examNum
	 * @param beans
	 */
	public ExamRecord(Context context, String uid, int examNum, List<CquestionBean> beans) {
		this.context = context;
		this.uid = uid;
		this.examNum = examNum;
		this.beans = beans;
	}

	/**
	 * 发送请求
	 */
	public void doRequest() {
		if (NetUtil.detectAvailable(context)) {
			Map<String, String> map = new HashMap<String, String>();
			String time = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
			// The same time string is hashed into key and also sent as the time parameter, so the
			// key is computed from exactly the values sent.
			String key = MD5.getMD5Asp(uid + time + Constants.SLAT);
			map.put("Userid", uid);
			map.put("time", time);
			map.put("key", key);
			map.put("ExamNum", examNum + "");
			ExamResultRequest request = new ExamResultRequest(new SuccessListener(), new FailedListener(), map);
			// Must run before the request is queued, because getBody returns the bytes this call
			// builds.
			request.addParams(beans);
			RequestManager.getInstance().build(context).add(request);
		} else {
			isCommitSuccessed = false;
			// Offline, the callback gets null instead of examResult, so receivers must check the
			// flag before reading the result.
			if (callBack != null)
				callBack.onCallBack(null, isCommitSuccessed);
		}
	}

	/**
	 * 解析Json数据
	 * @param result
	 */
	private void parseExamResult(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			int code = obj.getInt("Result");
			if (code == 0) {
				isCommitSuccessed = true;
				examResult.setScroe(obj.getInt("Score"));
				examResult.setMaxScore(obj.getInt("MaxScore"));
				// Ranks arrive as strings. A non-numeric one throws NumberFormatException, which
				// is caught below: the commit is marked failed, but the score fields set just
				// above stay set.
				examResult.setCountryRank(Integer.parseInt(obj.getString("AllRank")));
				examResult.setAreaRank(Integer.parseInt(obj.getString("AreaRank")));
				examResult.setSchoolRank(Integer.parseInt(obj.getString("SchoolRank")));
			} else {
				isCommitSuccessed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isCommitSuccessed = false;
		}
	}

	/**
	 * 请求成功返回实例，并回调
	 */
	class SuccessListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			Logger.i("upload result:", response);
			parseExamResult(response);
			if (callBack != null) {
				callBack.onCallBack(examResult, isCommitSuccessed);
			}
		}

	}

	/**
	 * 失败回调
	 */
	class FailedListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Passes the examResult object rather than null; it holds only values from an earlier
			// successful parse, if there was one.
			isCommitSuccessed = false;
			if (callBack != null) {
				callBack.onCallBack(examResult, isCommitSuccessed);
			}
		}

	}

	/**
	 * 记录完成后回调
	 */
	public interface RecorderCallBack {
		public void onCallBack(ExamResult examResult, boolean isSuccessed);
	}

	public RecorderCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(RecorderCallBack callBack) {
		this.callBack = callBack;
	}

}
