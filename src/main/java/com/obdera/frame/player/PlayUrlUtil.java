/*
 * Converts media addresses between the rtsp streaming, http mobile and http download forms by
 * swapping known host prefixes, and prefixes relative paths with the header that fits the target
 * form. The branches are checked in order, so the first prefix that matches decides the rewrite.
 */
package com.obdera.frame.player;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

/**
 * 播放地址获取工具类
 * 
 * 
 */
public class PlayUrlUtil {
	public static final String ONLINE_HEADER = "rtsp://real.media.example";
	public static final String MOBILE_HEADER = "http://mobile.media.example";
	public static final String DOWNLOAD_HEADER = "http://res.media.example";
	public static final String RTSP_REAL = "rtsp://real";
	public static final String HTTP_8080 = "http://v.media.example:8080";
	public static final String HTTP_RES = "http://res";
	public static final String HTTP_MOBILE = "http://mobile";

	/**
	 * 检测
	 * 
	 * @param url
	 * @return
	 */
	public static boolean detectUrl(String url) {
		// Returns true only for non-null, non-empty strings that start with "http" or "rtsp".
		return (url == null || url.equals("")) ? false : ((url
				.startsWith("http") || url.startsWith("rtsp")) ? true : false);
	}

	/**
	 * 获取rtsp地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getRtsp(String url) {
		// Both replacements apply to every occurrence in the string, not only the scheme.
		url = url.replaceAll("http", "rtsp").replaceAll(":8080", "");
		return url;
	}

	/**
	 * 获取在线播放地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getOnlineUrl(String url) {
		// Already-rtsp addresses are returned unchanged.
		if (url.startsWith("rtsp")) {
			return url;
		} else if (url.startsWith(HTTP_RES)) {
			return url.replaceFirst(HTTP_RES, RTSP_REAL);
		} else if (url.startsWith(HTTP_MOBILE)) {
			return url.replaceFirst(HTTP_MOBILE, RTSP_REAL);
		} else if (url.startsWith("http://v")) {
			return url.replaceFirst(HTTP_8080, ONLINE_HEADER);
		} else if (url.startsWith("/")) {
			return ONLINE_HEADER + url;
		} else {
			return ONLINE_HEADER + "/" + url;
		}
	}

	/**
	 * 获得在线播放移动端地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getOnlineMobileUrl(String url, String sid) {
		String playurl = "";
		if (StringUtil.isNotNull(url)) {
			// The same prefix mapping is used as in getOnlineUrl, but it targets the mobile host;
			// blank input returns an empty string.
			if (url.startsWith(RTSP_REAL)) {
				playurl = url.replaceFirst(RTSP_REAL, HTTP_MOBILE);
			} else if (url.startsWith(HTTP_RES)) {
				playurl = url.replaceFirst(HTTP_RES, HTTP_MOBILE);
			} else if (url.startsWith("http://v")) {
				playurl = url.replaceFirst(HTTP_8080, MOBILE_HEADER);
			} else if (url.startsWith("/")) {
				playurl = MOBILE_HEADER + url;
			} else {
				playurl = MOBILE_HEADER + "/" + url;
			}
			if (StringUtil.isNotNull(sid)) {
				// Example: MOBILE_HEADER + "/x.mp4" with sid 9 ends with "?sid=9"; if the URL
				// already has a query, "&sid=9" is added instead.
				if (playurl.contains("?")) {
					playurl += "&sid=" + sid;
				} else {
					playurl += "?sid=" + sid;
				}
			}

		}
		return playurl;
	}

	/**
	 * 获得在线播放移动端地址（考虑加密）
	 * 
	 * @param url
	 * @return
	 */
	public static String getOnlineMobileChainUrl(String url, String sid,
			String msg, String time) {
		String playurl = "";
		if (StringUtil.isNotNull(url)) {
			if (url.startsWith(RTSP_REAL)) {
				playurl = url.replaceFirst(RTSP_REAL, HTTP_MOBILE);
			} else if (url.startsWith(HTTP_RES)) {
				playurl = url.replaceFirst(HTTP_RES, HTTP_MOBILE);
			} else if (url.startsWith("http://v")) {
				playurl = url.replaceFirst(HTTP_8080, MOBILE_HEADER);
			} else if (url.startsWith("/")) {
				playurl = MOBILE_HEADER + url;
			} else {
				playurl = MOBILE_HEADER + "/" + url;
			}
			// Unlike getOnlineMobileUrl, sid, time and msg are appended without checking whether
			// they are blank.
			if (playurl.contains("?")) {
				playurl += "&sid=" + sid + "&time=" + time + "&msg=" + msg;
			} else {
				playurl += "?sid=" + sid + "&time=" + time + "&msg=" + msg;
			}
			Logger.i("PlayUrlUtil", "url=" + playurl);
		}
		return playurl;
	}

	/**
	 * 获取下载地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getDownloadUrl(String url) {

		if (url.startsWith("http")) {
			if (url.startsWith("http://v")) {
				return url.replaceFirst(HTTP_8080, DOWNLOAD_HEADER);
			} else {
				return url;
			}
		} else if (url.startsWith(RTSP_REAL)) {
			// The rtsp real prefix maps back to the http res prefix, the reverse of getOnlineUrl's
			// mapping.
			return url.replaceFirst(RTSP_REAL, HTTP_RES);
		} else if (url.startsWith("/")) {
			return DOWNLOAD_HEADER + url;
		} else {
			return DOWNLOAD_HEADER + "/" + url;
		}

	}
}
