/*
 * GET string request for the score and ranking endpoint: StringUtil.getRequestUrl turns the map
 * into URL parameters, and the listener gets the raw response text.
 */
package com.obdera.chinaacc.campusContest.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.lib.utils.StringUtil;

import java.util.Map;

/**
 * desc 考试排名
 */
public class ExamRankRequest extends StringRequest {
    public static final String url = "http://campus.example/api/StudentScore.aspx";

    public ExamRankRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
                           Map<String, String> map) {
        super(Method.GET, StringUtil.getRequestUrl(url, map), listener, errorListener);
    }

}
