package com.obdera.chinaacc.campusContest.entity;

/**
 * 一次考试的结果，写入表 qz_question_record
 */
public class QuestionResultBean {
	private String score;
	private String correctRate;// 正确率
	private String costTime;// 耗时
	private int type;
	private String examName;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCorrectRate() {
		return correctRate;
	}

	public void setCorrectRate(String correctRate) {
		this.correctRate = correctRate;
	}

	public String getCostTime() {
		return costTime;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}
}
