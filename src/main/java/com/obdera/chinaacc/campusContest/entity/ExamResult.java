/*
 * Serializable record of one user's best exam result, tied to a uid. It holds the score, the
 * maximum score, and the school, national and regional ranks. Every number is an int that stays 0
 * until set.
 */
package com.obdera.chinaacc.campusContest.entity;

import java.io.Serializable;

/** 个人最优考试数据结果 成绩、学校排名 城市排名、全国排名 */
public class ExamResult implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable while the field layout stays the same.
	 */
	private static final long serialVersionUID = 148468446L;
	
	private String uid;
	/** 成绩、满分、学校排名、全国排名、地区排名 */
	private int scroe, maxScore, schoolRank, countryRank, areaRank;

	
	public int getMaxScore()
	{
		return maxScore;
	}

	public void setMaxScore(int maxScore)
	{
		this.maxScore = maxScore;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public int getScroe() {
		return scroe;
	}

	public void setScroe(int scroe) {
		
		this.scroe = scroe;
	}

	public int getSchoolRank() {
		return schoolRank;
	}

	public void setSchoolRank(int schoolRank) {
		this.schoolRank = schoolRank;
	}

	public int getCountryRank() {
		return countryRank;
	}

	public void setCountryRank(int countryRank) {
		this.countryRank = countryRank;
	}

	public int getAreaRank() {
		return areaRank;
	}

	public void setAreaRank(int areaRank) {
		this.areaRank = areaRank;
	}

}
