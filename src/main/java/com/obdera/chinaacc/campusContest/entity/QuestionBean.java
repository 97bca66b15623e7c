/*
 * Models one exam question and the user's choice on it. setChoice records taps in the four-entry
 * select array according to quesType: single-choice and true-or-false are exclusive,
 * multiple-choice toggles. getChoice turns those flags back into a letter string, getNormalState
 * reports whether anything is picked, and getCommitPaperState compares that string with the stored
 * answer key. The nested Builder fills a bean from a Question record, using an ExamService to
 * fetch parent content and the favorite flag.
 */
package com.obdera.chinaacc.campusContest.entity;

import android.text.TextUtils;

import com.obdera.chinaacc.campusContest.service.ExamService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionBean implements Serializable {
	/**
	 * Answer-state codes: getNormalState returns NO_ANSWER or HAVE_ANSWER, and getCommitPaperState
	 * returns NO_ANSWER, CORRECT_ANSWER or ERROR_ANSWER.
	 */
	public static final int HAVE_ANSWER = 2;
	public static final int NO_ANSWER = 0;
	public static final int CORRECT_ANSWER = 3;
	public static final int ERROR_ANSWER = 4;

	/**
	 * Question-type codes matched against quesType. getChoice and setChoice act only on the first
	 * three, so short-answer and material questions never produce a choice string.
	 */
	public static final int SINGLE_CHOICE = 1;
	public static final int MULTIPLY_CHOICE = 2;
	public static final int TRUE_OR_FALSE = 3;
	public static final int SIMPLE_CHOICE = 4;
	public static final int MATERIAL = 5;
	/**
	 * Letters written for select indices 0–3, and Y/N for indices 0–1 of true-or-false questions.
	 */
	private static final String[] selectIndexNoraml = { "A", "B", "C", "D" };
	private static final String[] selectIndexTrueOrFalse = { "Y", "N" };
	private static final long serialVersionUID = 2989975641820167630L;

	public boolean select1;
	public boolean select2;
	public boolean select3;
	public boolean select4;
	public boolean isFav;// 收藏
	public int position;// 位置
	public float score;// 分数
	public String answer;// 答案
	public String userAnswer;// 用户答案
	public String analysis;// 解析
	public int limitMinute;// 耗时
	public String questionId;// id
	public String questionType;// 题类型名称
	public String content;// 试题内容
	public int quesType;// 题类型
	public int OptionNum;// 选项的个数
	public String uid;

	/**
	 * One flag per option index 0–3, written by setChoice and read by getChoice and
	 * getNormalState; true-or-false questions use only indices 0 and 1.
	 */
	public boolean[] select = new boolean[4];
	public boolean isShowAnalysis;// 显示解析
	private boolean isCommit;// 已提交
	/** 试题选项 */
	public List<QuestionOption> options;
	public String chapterId;// 章节id
	public String ebookId;// 电子书id

	public int getOptionNum() {
		return OptionNum;
	}

	public void setOptionNum(int optionNum) {
		OptionNum = optionNum;
	}

	/** 获取基础题的状态 */
	public int getNormalState() {
		// Any set flag counts whatever quesType is, so a question with only index 2 set reports
		// HAVE_ANSWER.
		int state = NO_ANSWER;
		for (int i = 0; i < select.length; i++) {
			if (select[i]) {
				state = HAVE_ANSWER;
				break;
			}
		}
		return state;
	}

	/** 获得提交后的状态 */
	public int getCommitPaperState() {
		// Overwrites userAnswer with the current selection as a side effect. The comparison is
		// exact: for a multiple-choice key "AC", flags 0 and 2 give CORRECT_ANSWER, but a key
		// written "CA" never matches. A null key gives ERROR_ANSWER.
		userAnswer = getChoice();
		if (TextUtils.isEmpty(userAnswer)) {
			return NO_ANSWER;
		} else {
			return userAnswer.equals(answer) ? CORRECT_ANSWER : ERROR_ANSWER;
		}
	}

	/** 批改模式下用户选择的题获得提交后的状态 */
	public int getCommitPaperState(String answer) {
		// Replaces the stored key before grading, so later calls to the no-argument form compare
		// against this value.
		this.answer = answer;
		userAnswer = getChoice();
		if (TextUtils.isEmpty(userAnswer)) {
			return NO_ANSWER;
		} else {
			return userAnswer.equals(this.answer) ? CORRECT_ANSWER
					: ERROR_ANSWER;
		}
	}

	/** 获得当前已选的选项 */
	public String getChoice() {
		String answer = "";
		boolean[] select = this.select;
		// Types other than the three choice types fall through and return the empty string.
		switch (quesType) {
		case SINGLE_CHOICE:
			// Keeps the last set index, so if flags 1 and 3 were both set the result would be "D".
			for (int i = 0; i < 4; i++) {
				if (select[i])
					answer = selectIndexNoraml[i];
			}
			break;
		case MULTIPLY_CHOICE:
			// Builds letters in index order, e.g. flags 0 and 2 give "AC".
			for (int i = 0; i < 4; i++) {
				if (select[i])
					answer = answer + selectIndexNoraml[i];
			}
			break;
		case TRUE_OR_FALSE:
			for (int i = 0; i < 2; i++) {
				if (select[i])
					answer = selectIndexTrueOrFalse[i];
			}
			break;
		}
		return answer;
	}

	public int getState() {
		return getNormalState();
	}

	public boolean isCommit() {
		return isCommit;
	}

	public void setCommit(boolean isCommit) {
		this.isCommit = isCommit;
	}

	public boolean isShowAnalysis() {
		return isShowAnalysis;
	}

	public void setShowAnalysis(boolean isShowAnalysis) {
		this.isShowAnalysis = isShowAnalysis;
	}

	public List<QuestionOption> getOptions() {
		return options;
	}

	public void setOptions(List<QuestionOption> options) {
		this.options = options;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public int getLimitMinute() {
		return limitMinute;
	}

	public void setLimitMinute(int limitMinute) {
		this.limitMinute = limitMinute;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public boolean isFav() {
		return isFav;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getQuesType() {
		return quesType;
	}

	public void setQuesType(int quesType) {
		this.quesType = quesType;
	}

	public void setChoice(int choicePosition) {
		boolean[] select = this.select;
		// For multiple choice, choicePosition must be 0–3 or the array access throws; for single
		// choice, an out-of-range value clears every flag.
		switch (quesType) {
		case SINGLE_CHOICE:
			for (int i = 0; i < 4; i++) {
				if (i == choicePosition)
					select[i] = true;
				else
					select[i] = false;
			}
			break;
		case MULTIPLY_CHOICE:
			// Toggles, so choosing the same option twice deselects it.
			if (select[choicePosition])
				select[choicePosition] = false;
			else
				select[choicePosition] = true;
			break;
		case TRUE_OR_FALSE:
			// Only indices 0 and 1 are reset; flags 2 and 3 keep whatever they held.
			for (int i = 0; i < 2; i++) {
				if (i == choicePosition)
					select[i] = true;
				else
					select[i] = false;
			}
			break;
		}
	}

	/**
	 * Fills one QuestionBean in place, and build returns that same instance, so each Builder
	 * yields one bean.
	 */
	public static class Builder {
		private QuestionBean bean;

		public Builder() {
			bean = new QuestionBean();
		}

		public QuestionBean build() {
			return bean;
		}

		public Builder position(int position) {
			bean.setPosition(position);
			return this;
		}

		public Builder question(Question question, ExamService service,
				String uid) {
			// A question with a parent id gets the parent's content in front, joined by an HTML
			// line break.
			if (!TextUtils.isEmpty(question.getParentID())) {
				Question mQues = service
						.getQuestion(question.getParentID());
				String ques = mQues.getContent() + "<br>"
						+ question.getContent();
				this.content(ques);
			} else {
				this.content(question.getContent());
			}
			// OptNum must be a numeric string; otherwise parseInt throws NumberFormatException out
			// of this method.
			bean.setOptionNum(Integer.parseInt(question.getOptNum()));
			// Type ids outside 1–5 leave questionType null.
			switch (question.getQuesTypeID()) {
			case 1:
				this.questionType("单项选择题");
				break;
			case 2:
				this.questionType("多项选择题");
				break;
			case 3:
				this.questionType("判断题");
				break;
			case 4:
				this.questionType("简答题");
				break;
			case 5:
				this.questionType("材料题");
				break;
			}
			bean.setQuestionId(question.getId());
			// The favorite state comes from a service lookup on the question id and this user id.
			this.isFav(question.getId(), uid, service);
			this.quesType(question.getQuesTypeID());
			// A null option list becomes an empty list, so callers can iterate without a null
			// check.
			this.options(question.getOptions() == null ? new ArrayList<QuestionOption>()
					: question.getOptions());
			this.answer(question.getAnswer()).analysis(question.getAnalysis())
					.questionId(question.getId()).score(question.getScore());
			return this;
		}

		public Builder content(String content) {
			bean.setContent(content);
			return this;
		}

		public Builder answer(String answer) {
			bean.setAnswer(answer);
			return this;
		}

		public Builder analysis(String analysis) {
			bean.setAnalysis(analysis);
			return this;
		}

		public Builder questionId(String questionId) {
			bean.setQuestionId(questionId);
			return this;
		}

		public Builder questionType(String questionType) {
			bean.setQuestionType(questionType);
			return this;
		}

		public Builder quesType(int quesType) {
			bean.setQuesType(quesType);
			return this;
		}

		public Builder score(float score) {
			bean.setScore(score);
			return this;
		}

		public Builder isFav(String questionId, String uid, ExamService service) {
			bean.setFav(service.isExistFavorite(questionId, uid));
			return this;
		}

		public Builder options(List<QuestionOption> options) {
			bean.setOptions(options);
			return this;
		}

	}

}
