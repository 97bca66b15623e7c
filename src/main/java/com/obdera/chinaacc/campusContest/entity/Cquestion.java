package com.obdera.chinaacc.campusContest.entity;

import java.io.Serializable;

/**
 * 大赛试题
 */
public class Cquestion implements Serializable {
	private String tid;// 试题id
	private String orderID;// 序号
	private String tType;// 题型 1 单选 2 多选 3 判断
	private String tContent;// 试题内容
	private int tSelNum;// 选项个数

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String gettType() {
		return tType;
	}

	public void settType(String tType) {
		this.tType = tType;
	}

	public String gettContent() {
		return tContent;
	}

	public void settContent(String tContent) {
		this.tContent = tContent;
	}

	public int gettSelNum() {
		return tSelNum;
	}

	public void settSelNum(int tSelNum) {
		this.tSelNum = tSelNum;
	}
}
