package com.obdera.chinaacc.campusContest.entity;

/**
 * 地区或学校字典项：地区为 (地区id, 名称)，学校为 (地区id, 学校id, 名称)
 */
public class Dict {
	private int id;
	private int schoolID;
	private String value;

	public Dict(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public Dict(int id, int schoolID, String value) {
		this.id = id;
		this.schoolID = schoolID;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public int getSchoolID() {
		return schoolID;
	}

	public String getValue() {
		return value;
	}
}
