/*
 * String checks, query-string building and trimming of video IDs.
 */
package com.obdera.lib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 非null且去空白后不为空
	 */
	public static boolean isNotNull(String str) {
		// Whitespace-only text counts as empty: "  " gives false.
		return str != null && str.trim().length() > 0;
	}

	public static boolean isEmpty(String str) {
		return !isNotNull(str);
	}

	/**
	 * url?key=value&key=value，键值按UTF-8做URL编码；map为空时原样返回url
	 */
	public static String getRequestUrl(String url, Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url).append("?");
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// The first pair follows the "?" directly; every later pair is preceded by "&".
				if (sb.charAt(sb.length() - 1) != '?') {
					sb.append("&");
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				// URLEncoder turns a space into "+", so {a: "1 2"} gives url?a=1+2. The pair order
				// follows the map's iteration order, and a null value is sent as "a=".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * 视频ID去掉引号和首尾空白，如"v"仍为"v"
	 */
	public static String formatVid(String vid) {
		// Removes every double quote, not only the outer ones, and null becomes "".
		return vid == null ? "" : vid.replace("\"", "").trim();
	}
}
