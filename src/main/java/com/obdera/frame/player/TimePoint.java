/*
 * Data holder for an id with start and end values in seconds, set and read through plain
 * accessors.
 */
package com.obdera.frame.player;

/**
 * 视频时间节点：divID 及其开始、结束秒数
 */
public class TimePoint {
	private String id;
	private int start;
	private int end;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
