package com.obdera.chinaacc.campusContest.entity;

import java.io.Serializable;

/**
 * 试题选项（表 qz_question_option）
 */
public class QuestionOption implements Serializable {
	private String questionId;
	private String quesOption;// 选项内容
	private String quesValue;// 选项值
	private String sequence;// 顺序

	public String getQuestionId() {
		return questionId;
	}

	public String getQuesOption() {
		return quesOption;
	}

	public String getQuesValue() {
		return quesValue;
	}

	public String getSequence() {
		return sequence;
	}
}
