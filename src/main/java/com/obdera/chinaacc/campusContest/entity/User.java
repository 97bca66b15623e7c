package com.obdera.chinaacc.campusContest.entity;

import java.io.Serializable;

/**
 * 用户信息：登录、注册、完善信息及排行榜共用
 */
public class User implements Serializable {
	private String userId;
	private String userName;
	private String password;
	private String examNum;// 已考次数
	private String mobile;
	private String realName;// 真实姓名
	private String region;// 地区
	private String school;
	private String major;// 专业
	private String studyNum;// 学号
	private String email;
	private String rank;// 排名

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setExamNum(String examNum) {
		this.examNum = examNum;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setStudyNum(String studyNum) {
		this.studyNum = studyNum;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	@Override
	public String toString() {
		return "User [userId=" + userId + ", userName=" + userName
				+ ", examNum=" + examNum + ", mobile=" + mobile
				+ ", realName=" + realName + ", region=" + region
				+ ", school=" + school + ", major=" + major + ", studyNum="
				+ studyNum + ", email=" + email + ", rank=" + rank + "]";
	}
}
