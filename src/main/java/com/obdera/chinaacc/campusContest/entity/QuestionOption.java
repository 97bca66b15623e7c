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

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuesOption() {
		return quesOption;
	}

	public void setQuesOption(String quesOption) {
		this.quesOption = quesOption;
	}

	public String getQuesValue() {
		return quesValue;
	}

	public void setQuesValue(String quesValue) {
		this.quesValue = quesValue;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
}
