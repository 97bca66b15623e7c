/*
 * Volley GET request that turns the JSON body into a list of MoreAppInfo and hands it to the given
 * listener. Volley parses off the main thread and then calls deliverResponse with the list. A code
 * other than "1" or a malformed body becomes an error for the ErrorListener.
 */
package com.obdera.frame.recommand;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求推荐应用列表。服务器返回：
 * {"code":"1","list":[{"name":"应用名","icon":"图标URL"}]}
 */
public class MoreAppRequest extends Request<List<MoreAppInfo>> {

	private Response.Listener<List<MoreAppInfo>> successListener;

	public MoreAppRequest(String url,
			Response.Listener<List<MoreAppInfo>> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		successListener = listener;
	}

	@Override
	protected Response<List<MoreAppInfo>> parseNetworkResponse(
			NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, falling back to UTF-8 when the
			// header names none.
			String body = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			JSONObject json = new JSONObject(body);
			String code = json.optString("code");
			// optString returns "" for a missing code and turns a number into text, so both "1"
			// and 1 pass while a body without code fails.
			if (!"1".equals(code)) {
				return Response.error(new VolleyError("返回值中code不等于1: " + code));
			}
			List<MoreAppInfo> list = new ArrayList<MoreAppInfo>();
			JSONArray array = json.optJSONArray("list");
			// A missing or non-array list gives an empty list, which still counts as success.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// A list element that is not an object throws here, and the catch reports it
					// as a ParseError. A missing name or icon becomes "".
					JSONObject item = array.getJSONObject(i);
					MoreAppInfo info = new MoreAppInfo();
					info.setName(item.optString("name"));
					info.setIcon(item.optString("icon"));
					list.add(info);
				}
			}
			// The response's cache headers decide how long Volley may reuse this result.
			return Response.success(list,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(List<MoreAppInfo> response) {
		if (successListener != null) {
			successListener.onResponse(response);
		}
	}
}
