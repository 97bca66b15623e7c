/*
 * POST string request that carries the signed query parameters in the URL and the answer list in
 * the body that addParams builds.
 */
package com.obdera.chinaacc.campusContest.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.campusContest.entity.CquestionBean;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * desc 上传考试结果
 */
public class ExamResultRequest extends StringRequest {
	private static final String url = "http://campus.example/api/SaveAnswer.aspx";
	private byte[] upData;

	public ExamResultRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			Map<String, String> map) {
		super(Method.POST, StringUtil.getRequestUrl(url, map), listener, errorListener);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Null until addParams has run.
		return upData;
	}

	public void addParams(List<CquestionBean> beanList) {
		int size = beanList.size();
		StringBuffer params = new StringBuffer();
		params.append("Answer=");
		// 遍历题列表
		for (int i = 0; i < size; i++) {
			// Each question adds tid:choice and a '$'. Tids 11 and 12 with choices A and B give
			// Answer=11:A$12:B once the trailing '$' is removed.
			params.append(beanList.get(i).getQuestion().getTid() + ":" + beanList.get(i).getChoice() + "$");
		}
		// With an empty list no '$' was appended, so this removes the '=' instead and leaves just
		// Answer.
		params.deleteCharAt(params.length() - 1); // 去掉最后的'$'

		Logger.i("ExamResultRequest", "answer  ----" + params.toString());
		// getBytes uses the platform default charset.
		upData = params.toString().getBytes();
	}
}
