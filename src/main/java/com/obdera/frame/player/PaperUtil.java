/*
 * Rewrites lecture HTML so that it renders without its original page context. Each double-quoted
 * image reference is rewritten in one of three ways, by one method each: to a local folder, to an
 * online URL, or to a numbered download file name. References that start with "../" are hidden.
 * The three methods then run the same passes: they strip <% %> blocks, blank and hide links, hide
 * showchild divs, and drop onMouseOver/onMouseOut pairs. getPaperUrl builds the address the paper
 * is fetched from.
 */
package com.obdera.frame.player;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperUtil {
	/**
	 * 导入讲义图片替换为本地路径
	 * 
	 * @param html
	 * @param path
	 * @return
	 */
	public static String replaceWithImport(String html, String path) {
		try {
			if (StringUtil.isNotNull(html) && StringUtil.isNotNull(path)) {
				StringBuilder sb = new StringBuilder(html);
				// Group 2 captures any run of leading "../", group 3 the last of them, and group 4
				// the rest of the path, which must end in a three-letter gif/jpg-style extension.
				String picRegex = "\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"";
				Pattern picPattern = Pattern.compile(picRegex);
				Matcher matcher = picPattern.matcher(sb);
				// The loop searches again from the start after each edit; it ends because each
				// replacement removes the double quotes that the pattern needs around the name.
				while (matcher.find()) {
					String replacePic = "";
					// A reference that starts with "../" is replaced by an empty, hidden attribute
					// value instead of being resolved.
					if (matcher.group(3) != null && matcher.group(3) != "") {
						replacePic = "\"\"  style=\"display:none\"";
					} else {
						// Example: "img/a.jpg" with path /sd/p becomes /sd/p/img/a.jpg.
						replacePic = path + "/" + matcher.group(4);
					}
					int start = matcher.start();
					int end = matcher.end();
					// Resolved paths are wrapped in single quotes so that they stay quoted and no
					// longer match the double-quote pattern; the hidden replacement already
					// carries its own quotes.
					if (replacePic.contains(path)) {
						sb.replace(start, end, "'" + replacePic + "'");
					} else {
						sb.replace(start, end, replacePic);
					}
					// StringBuilder.replace changes lengths and shifts offsets, so a fresh matcher
					// is built over the edited text.
					matcher = picPattern.matcher(sb);
				}
				html = sb.toString();
				Pattern p = Pattern.compile("<%[^%>]+%>");
				matcher = p.matcher(html);
				while (matcher.find()) {
					// String.replace removes every literal occurrence of the matched text, not
					// just this match.
					html = html.replace(matcher.group(), "");
				}
				p = Pattern.compile("<[A|a] href=\"[^\"]+\"");
				matcher = p.matcher(html);
				while (matcher.find()) {
					// Every link's href is emptied and the link hidden, whatever the href held.
					html = html.replace(matcher.group(),
							"<A href=\"\" style=\"display:none\"");
				}
				p = Pattern.compile("<DIV class=showchild");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(),
							"<div class=showchild style=\"display:none\"");
				}
				// Only a pair written together in this order with one space between is removed; a
				// lone handler stays.
				p = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(), "");
				}
				return html;
			} else {
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("PaperUtil", e.toString());
			// Any exception yields an empty string, the same as blank input.
			return "";
		}
	}

	/**
	 * 在线图片替换
	 * 
	 * @param html
	 * @param cwareurl
	 * @param rootUrl
	 * @return
	 */
	public static String replaceWithOnline(String html, String cwareurl,
			String rootUrl) {
		try {
			if (StringUtil.isNotNull(html) && StringUtil.isNotNull(cwareurl)) {
				StringBuilder sb = new StringBuilder(html);
				String picRegex = "\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"";
				Pattern picPattern = Pattern.compile(picRegex);
				Matcher matcher = picPattern.matcher(sb);
				while (matcher.find()) {
					String replacePic = "";
					if (matcher.group(3) != null && matcher.group(3) != "") {
						replacePic = "\"\"  style=\"display:none\"";
					} else {
						// A "./" path keeps its text after the first character, so only the
						// leading dot is dropped before it is joined under cwareurl's kcjzjy
						// folder.
						if (matcher.group(4).startsWith("./")) {
							replacePic = rootUrl + cwareurl + "/kcjzjy/"
									+ matcher.group(4).replaceFirst(".", "");
						} else if (matcher.group(4).startsWith("/")) {
							// A path starting with "/" is host-relative and is appended to rootUrl
							// directly.
							replacePic = rootUrl + matcher.group(4);
						} else {
							replacePic = rootUrl + cwareurl + "/kcjzjy/"
									+ matcher.group(4);
						}
					}
					int start = matcher.start();
					int end = matcher.end();
					// Every resolved URL begins with rootUrl and gets single quotes; the hidden
					// replacement does not.
					if (replacePic.contains(rootUrl)) {
						sb.replace(start, end, "'" + replacePic + "'");
					} else {
						sb.replace(start, end, replacePic);
					}
					matcher = picPattern.matcher(sb);
				}
				html = sb.toString();
				Pattern p = Pattern.compile("<%[^%>]+%>");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(), "");
				}
				// <A href="Javascript:alert" misbackquest=true
				p = Pattern.compile("<[A|a] href=\"[^\"]+\"");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(),
							"<A href=\"\" style=\"display:none\"");
				}
				p = Pattern.compile("<DIV class=showchild");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(),
							"<div class=showchild style=\"display:none\"");
				}
				p = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(), "");
				}
				return html;
			} else {
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("PaperUtil", e.toString());
			return "";
		}
	}

	/**
	 * 离线图片替换，并记录
	 * 
	 * @param html
	 * @param cwareurl
	 * @param path
	 * @param header
	 * @return
	 */
	public static HashMap<String, Object> replaceWithDownload(String html,
			String cwareurl, String path, String header) {
		try {
			if (StringUtil.isNotNull(html) && StringUtil.isNotNull(path)) {
				StringBuilder sb = new StringBuilder(html);
				HashMap<String, Object> result = new HashMap<String, Object>();
				HashMap<String, String> netPath = new HashMap<String, String>();
				String picRegex = "\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"";
				Pattern picPattern = Pattern.compile(picRegex);
				Matcher matcher = picPattern.matcher(sb);
				// i counts every match, including hidden and repeated ones, so the file numbers
				// can skip.
				int i = 0;
				while (matcher.find()) {
					String replacePic = "";
					if (matcher.group(3) != null && matcher.group(3) != "") {
						replacePic = "\"\"  style=\"display:none\"";
					} else {
						String url = "";
						if (matcher.group(4).startsWith("./")) {
							url = header + cwareurl + "/kcjzjy/"
									+ matcher.group(4).replaceFirst(".", "");
						} else if (matcher.group(4).startsWith("/")) {
							// header plays the role that rootUrl plays in replaceWithOnline.
							url = header + matcher.group(4);
						} else {
							url = header + cwareurl + "/kcjzjy/"
									+ matcher.group(4);
						}
						// A remote URL seen before reuses its first local name; example: two
						// matches of the same URL both become images0.gif, and a new URL at the
						// third match becomes images2.gif.
						if (netPath.get(url) != null
								&& netPath.get(url) != "") {
							replacePic = netPath.get(url);
						} else {
							// Every local copy is named .gif whatever its original extension.
							replacePic = path + "/images" + i + ".gif";
							netPath.put(url, replacePic);
						}
					}
					int start = matcher.start();
					int end = matcher.end();
					if (replacePic.contains(path)) {
						sb.replace(start, end, "'" + replacePic + "'");
					} else {
						sb.replace(start, end, replacePic);
					}
					matcher = picPattern.matcher(sb);
					i++;
				}
				html = sb.toString();
				Pattern p = Pattern.compile("<%[^%>]+%>");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(), "");
				}
				// <A href="Javascript:alert" misbackquest=true
				p = Pattern.compile("<[A|a] href=\"[^\"]+\"");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(),
							"<A href=\"\" style=\"display:none\"");
				}
				p = Pattern.compile("<DIV class=showchild");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(),
							"<div class=showchild style=\"display:none\"");
				}
				p = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
				matcher = p.matcher(html);
				while (matcher.find()) {
					html = html.replace(matcher.group(), "");
				}
				// The "map" entry maps each remote URL to its local file name, so the caller knows
				// what to download and where to save it.
				result.put("html", html);
				result.put("map", netPath);
				return result;
			} else {
				// Blank html or path, or any exception, returns null rather than an empty map.
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("PaperUtil", e.toString());
			return null;
		}
	}

	/**
	 * 获得讲义url
	 * 
	 * @return
	 */
	public static String getPaperUrl(boolean isNpapr, String rootUrl,
			String netUrl, String paperId, String cwareId, String vid) {
		String paperurl = "";
		// When vid or netUrl is blank, the result stays an empty string.
		if (StringUtil.isNotNull(vid) && StringUtil.isNotNull(netUrl)) {
			vid = StringUtil.formatVid(vid);
			if (isNpapr) {
				// New-style papers get a bracketed token of cwareId, the formatted vid and
				// paperId, not a URL.
				paperurl = "[KCJYGET," + cwareId + "," + vid + "," + paperId
						+ ",ISNEW]";
			} else {
				String paperPath = "/kcjzjy/m" + vid + ".shtm" + "$$";
				// For this netUrl variant, the first "class" in rootUrl becomes "classx" and the
				// page extension becomes .shtmx.
				if (netUrl.contains("Netwangxiao")) {
					rootUrl = rootUrl.replaceFirst("class", "classx");
					paperPath = "/kcjzjy/m" + vid + ".shtmx" + "$$";
				}
				// Example: vid 12 (after formatVid), paperId 3 and no variant give rootUrl +
				// netUrl + "/kcjzjy/m12.shtm$$3".
				paperurl = rootUrl + netUrl + paperPath + paperId;
			}

		}
		Logger.i("PaperUtil", isNpapr + "后台讲义地址为" + paperurl);
		return paperurl;
	}
}
