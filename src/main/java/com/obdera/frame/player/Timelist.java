/*
 * Holds the time nodes for one video and converts between playback seconds and div ids. Each node
 * maps a start and an end second to a div id. The list comes from one of three places: a Volley
 * request built by load, whose response stream is pull-parsed when it arrives; a local
 * timepoint.xml read by readLocal and parsed as a DOM; or setTimelist, which installs a list
 * directly. Each source calls reset first. The lookups return their empty results ("" or 0) until
 * a parse completes and sets isReady. getInstance keeps a shared instance and rebinds its Activity
 * on every call.
 */
package com.obdera.frame.player;

import android.app.Activity;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.android.volley.toolbox.RequestManager;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.DateUtil;
import com.obdera.lib.utils.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.utils.TimeUtil;
import com.obdera.lib.utils.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class Timelist {
	public static final String TAG = "Timelist";
	public static final String COURSE_TIMELIST_INTERFACE = "/netwangxiao/api/getTime.ashx";
	/**
	 * Becomes true only when a parse completes or setTimelist succeeds. Both lookups test it, so a
	 * partly filled list left by a failed parse is never searched.
	 */
	public boolean isReady;
	private Activity context;
	private static Timelist INSTANCE;
	/** 课程节点列表 */
	private List<TimePoint> timeList;

	/**
	 * Creates the shared instance on first use and replaces its Activity on every call, so load
	 * and its request queue use the caller's current Activity. The constructor is public, so
	 * separate instances can still exist.
	 */
	public static Timelist getInstance(Activity context) {
		if (INSTANCE == null) {
			INSTANCE = new Timelist(context);
		}
		INSTANCE.context = context;
		return INSTANCE;
	}

	public Timelist(Activity context) {
		this.context = context;
	}

	public List<TimePoint> getTimelist() {
		return timeList;
	}

	public boolean isEmpty() {
		return timeList == null || timeList.size() <= 0;
	}

	/**
	 * The old list is cleared in place before it is dropped, so any list obtained earlier from
	 * getTimelist is emptied too.
	 */
	public void reset() {
		isReady = false;
		if (timeList != null) {
			timeList.clear();
			timeList = null;
		}
	}

	/**
	 * A null argument is ignored and leaves the current list and isReady unchanged. The list is
	 * kept as given, and its elements must be TimePoint objects for the lookups to work.
	 */
	public void setTimelist(List _timeList) {
		if (_timeList != null) {
			reset();
			isReady = true;
			this.timeList = _timeList;
		}
	}

	/**
	 * <p>
	 * 根据视频当前的秒数获得对应的divID
	 * </p>
	 * 
	 * @param timePoint
	 * @return 如果没有对应的时间节点，返回""
	 */
	public String getDivIDByTimePoint(int timePoint) {
		// Scans in list order and returns the id of the first node whose half-open range [start,
		// end) holds the given second.
		if (isReady && timeList != null) {
			for (TimePoint _timePoint : timeList) {
				int _timestart = _timePoint.getStart();
				int _timeEnd = _timePoint.getEnd();
				if (timePoint >= _timestart && timePoint < _timeEnd) {
					return _timePoint.getId();
				}
				// A node whose end is 0 counts as open-ended and is returned as soon as the scan
				// reaches it. Example: with nodes a [0,60) and b [60,0), second 90 misses a, fails
				// b's range test, and then returns b because b's end is 0.
				if (_timeEnd == 0) {
					return _timePoint.getId();
				}
			}
		}
		return "";
	}

	/**
	 * <p>
	 * 读取时间节点列表
	 * </p>
	 * 
	 * @param cwareUrl
	 * @param videoID
	 */
	public void load(String cwareUrl, String videoID) {
		// Without a network connection the current list is left as it is, not reset.
		if (!NetUtil.detectAvailable(context)) {
			return;
		}
		// The list is cleared before the request, so stale nodes are not served while it is
		// pending; isReady stays false until the response is parsed.
		reset();
		Properties pro = BaseConfig.getInstance().getConfig();
		Map<String, String> map = new HashMap<>();
		String time = DateUtil.getString(new Date());
		// The request is signed with an MD5 digest of a fixed string followed by the same
		// timestamp that is sent as Ptime.
		String pkey = MD5.getMD5Asp("YOUR_PKEY_SECRET" + time);
		map.put("Pkey", pkey);
		map.put("Ptime", time);
		map.put("id", StringUtil.formatVid(videoID));
		map.put("pathurl", cwareUrl);
		// The base address comes from the classapi property of BaseConfig.
		String apiUrl = pro.getProperty("classapi") + COURSE_TIMELIST_INTERFACE;
		String url = StringUtil.getRequestUrl(apiUrl, map);
		InputStreamRequest request = new InputStreamRequest(url,
				new Response.Listener<InputStream>() {
					@Override
					public void onResponse(InputStream response) {
						if (response != null) {
							// Parsed on Volley's delivery callback; a null stream leaves the list
							// reset and isReady false.
							parseTimeList(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request is only logged, so the instance stays reset with
						// isReady false.
						Logger.e(TAG, error.toString());
					}
				});
		RequestManager.getInstance().build(context).add(request);
	}

	/**
	 * <p>
	 * 根据divID返回对应的时间点
	 * </p>
	 * 
	 * @param divID
	 * @return 如果没有对应的divID，返回0
	 */
	public int getTimePointByDivID(String divID) {
		// The first node's id sets the id format for the whole list. If that id is longer than
		// divID, every "node" in divID becomes "node0". Example: list ids like "node01" and divID
		// "node1" give 6 - 5 > 0, so "node01" is searched. Returns the start second of the first
		// exact match.
		if (isReady && timeList != null) {
			if (timeList.size() > 0) { // 如果id已经统一，但与api不一样
				String timePointStr = timeList.get(0).getId();
				if (timePointStr.length() - divID.length() > 0) {
					divID = divID.replace("node", "node0");
				}
			}
			for (TimePoint _timePoint : timeList) {
				if (_timePoint.getId().equals(divID)) {
					return _timePoint.getStart();
				}
			}
		}
		return 0;
	}

	/**
	 * 从本地读取xml
	 * 
	 * @param path
	 */
	public void readLocal(String path) {
		// A null or empty path is ignored, and the list is not reset.
		if (!StringUtil.isNotNull(path)) {
			return;
		}
		reset();
		// A missing file is not an error: the list stays reset and isReady stays false.
		File timepointFile = new File(path + File.separator, "timepoint.xml");
		try {
			if (timepointFile.exists()) {
				InputStream is = new FileInputStream(timepointFile);
				// Uses the DOM variant of parseTimeList, which also drops nodes whose start and
				// end text are equal.
				parseTimeList(XmlUtil.getDocument(is));
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			isReady = false;
			Logger.e(TAG, e.toString());
		}
	}

	/**
	 * A timeNode start tag opens a new TimePoint; id, timestart and timeEnd tags fill it from
	 * their text with double quotes removed, and times are turned into seconds by
	 * TimeUtil.getSecond. The timeNode end tag appends it. Field tags must sit inside a timeNode,
	 * because the current TimePoint is null before the first one. Any exception is logged and
	 * leaves isReady false. Unlike the DOM variant, no node is filtered out.
	 */
	private void parseTimeList(InputStream inStream) {
		if (inStream == null) {
			isReady = false;
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			// A new list is assigned before parsing, so a failure part way through leaves a
			// partial list, which the lookups skip while isReady is false.
			timeList = new ArrayList<TimePoint>();
			parser.setInput(inStream, "UTF-8");
			TimePoint timePoint = null;
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("timeNode")) {
						timePoint = new TimePoint();
					} else if (parser.getName().equalsIgnoreCase("id")) {
						timePoint.setId(parser.nextText().replace("\"", ""));
					} else if (parser.getName().equalsIgnoreCase("timestart")) {
						timePoint.setStart(TimeUtil.getSecond(parser.nextText()
								.replace("\"", "")));
					} else if (parser.getName().equalsIgnoreCase("timeEnd")) {
						timePoint.setEnd(TimeUtil.getSecond(parser.nextText()
								.replace("\"", "")));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("timeNode")) {
						timeList.add(timePoint);
					}
					break;
				}
			}
			isReady = true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
			isReady = false;
		}
	}

	/**
	 * Walks every timeNode element under the root and reads the first id, timestart and timeEnd
	 * child of each. A missing child leaves that field of the TimePoint unset.
	 */
	private void parseTimeList(Document result) {
		if (result == null) {
			isReady = false;
		}
		try {
			timeList = new ArrayList<TimePoint>();
			Element root = result.getDocumentElement();
			NodeList items = root.getElementsByTagName("timeNode");
			int len = items.getLength();
			for (int i = 0; i < len; i++) {
				Element element = (Element) items.item(i);
				TimePoint timePoint = new TimePoint();
				Node idNode = element.getElementsByTagName("id").item(0);
				if (idNode != null && idNode.getFirstChild() != null) {
					String id = idNode.getFirstChild().getNodeValue();
					// When the text holds a double quote, its first and last characters are
					// dropped, so "\"node01\"" becomes "node01".
					if (StringUtil.isNotNull(id) && id.contains("\"")) {
						id = id.substring(1, id.length() - 1);
					}
					timePoint.setId(id);
				}
				Node timestartNode = element.getElementsByTagName("timestart")
						.item(0);
				String start = "";
				if (timestartNode != null && timestartNode.getFirstChild() != null) {
					start = timestartNode.getFirstChild().getNodeValue();
					if (StringUtil.isNotNull(start) && start.contains("\"")) {
						start = start.substring(1, start.length() - 1);
					}
					int timestart = TimeUtil.getSecond(start);
					timePoint.setStart(timestart);
				}
				String end = "";
				Node timeEndNode = element.getElementsByTagName("timeEnd")
						.item(0);
				if (timeEndNode != null && timeEndNode.getFirstChild() != null) {
					end = timeEndNode.getFirstChild().getNodeValue();
					if (StringUtil.isNotNull(end) && end.contains("\"")) {
						end = end.substring(1, end.length() - 1);
					}
					int timeEnd = TimeUtil.getSecond(end);
					timePoint.setEnd(timeEnd);
				}
				// 如果结束时间和开始时间相同就进行过滤
				if (!end.equals(start)) {
					timeList.add(timePoint);
				}
			}
			isReady = true;
		} catch (Exception e) {
			e.printStackTrace();
			isReady = false;
			Logger.e(TAG, e.toString());
		}
	}
}
