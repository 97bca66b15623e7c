package com.obdera.chinaacc.campusContest.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 大赛试卷：服务器返回的结果码、考试次数及试题列表
 */
public class CexamPaper implements Serializable {
	private int result;// 0 成功
	private int examNum;
	private List<Cquestion> questions;

	public void setResult(int result) {
		this.result = result;
	}

	public int getExamNum() {
		return examNum;
	}

	public void setExamNum(int examNum) {
		this.examNum = examNum;
	}

	public List<Cquestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Cquestion> questions) {
		this.questions = questions;
	}
}
