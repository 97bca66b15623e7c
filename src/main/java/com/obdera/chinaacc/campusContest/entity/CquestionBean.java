/*
 * Wraps one exam question with the learner's selection state. select holds one flag per option
 * index, 24 slots. The question type, parsed from the question's type string, decides how
 * setChoice changes the flags and how getChoice turns them into an answer string. Types 1, 2 and 3
 * are handled; other types leave the flags unchanged and yield an empty answer.
 */
package com.obdera.chinaacc.campusContest.entity;

import java.io.Serializable;

public class CquestionBean implements Serializable
{

	private static final long serialVersionUID = 1546421L;
	/** 单选 */
	public static final int SINGLE_CHOICE = 1;
	/** 多选 */
	public static final int MULTIPLY_CHOICE = 2;
	/** 判断 */
	public static final int TRUE_OR_FALSE = 3;
	/** 回答 */
	public static final int SIMPLE_CHOICE = 4;
	/** 材料 */
	public static final int MATERIAL = 5;

	/** 各选项的选中状态 */
	public boolean select[] = new boolean[24];
	/** 回答 */
	private String userAnswer;

	/** normal状态 */
	public static final int NO_ANSWER = 0;
	public static final int HAVE_ANSWER = 2;

	/** 正确答案 */
	public static final int CORRECT_ANSWER = 3;

	/** 错误答案 */
	public static final int ERROR_ANSWER = 4;

	private Cquestion question;

	private static final String[] selectIndexNoraml = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };// 下标字符

	private static final String[] selectIndexTrueOrFalse = { "Y", "N" };

	public String getUserAnswer()
	{
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer)
	{
		this.userAnswer = userAnswer;
	}

	public Cquestion getQuestion()
	{
		return question;
	}

	public void setQuestion(Cquestion question)
	{
		this.question = question;
	}

	/** 获取选项 */
	public String getChoice()
	{

		String result = "";

		boolean[] options = select;
		// parseInt throws NumberFormatException for a non-numeric type string.
		int type = Integer.parseInt(this.question.gettType());
		switch (type)
		{
			case SINGLE_CHOICE:// 单选
				for (int i = 0; i < question.gettSelNum(); i++)
				{
					if (options[i])
					{
						// The last selected index wins; setChoice leaves at most one flag set for
						// this type.
						result = selectIndexNoraml[i];
					}
				}

				break;
			case MULTIPLY_CHOICE:// 多选
				for (int i = 0; i < question.gettSelNum(); i++)
				{
					if (options[i])
					{
						// Flags 0 and 2 build "A|C|", and the trim below cuts it to "A|C". With
						// nothing selected the result stays "".
						result += selectIndexNoraml[i] + "|";
					}
				}
				if (result.length() > 1)
				{
					result = result.substring(0, result.length() - 1);
				}
				break;

			case TRUE_OR_FALSE:// 判断题
				for (int i = 0; i < 2; i++)
				{
					if (options[i])
					{
						// Index 0 answers "Y" and index 1 answers "N".
						result = selectIndexTrueOrFalse[i];
					}
				}
				break;

		}

		return result;
	}

	/** 设置选项 */
	public void setChoice(int position)
	{

		boolean[] select = this.select;
		int type = Integer.parseInt(question.gettType());
		switch (type)
		{
			case SINGLE_CHOICE:// 单选
				// Choosing option 2 sets select[2] and clears every other index below the option
				// count, so a repeated click keeps it chosen.
				for (int i = 0; i < question.gettSelNum(); i++)
				{
					if (i == position)
					{
						select[i] = true;
					}
					else
					{
						select[i] = false;
					}
				}
				break;
			case MULTIPLY_CHOICE:// 多选
				// Multiple choice toggles only the clicked index.
				if (select[position])
				{
					select[position] = false;
				}
				else
				{
					select[position] = true;
				}
				break;

			case TRUE_OR_FALSE:// 判断题
				for (int i = 0; i < 2; i++)
				{
					if (i == position)
					{
						select[i] = true;
					}
					else
					{
						select[i] = false;
					}
				}
				break;

		}

	}

	public String getQuestionType()
	{
		String typeStr = "";
		int type = Integer.parseInt(this.question.gettType());
		switch (type)
		{
			case SINGLE_CHOICE:// 单选
				typeStr = "单项选择题";
				break;
			case MULTIPLY_CHOICE:// 多选
				typeStr = "多项选择题";
				break;
			case TRUE_OR_FALSE:// 判断题
				typeStr = "判断题";
				break;
			case SIMPLE_CHOICE:// 简答
				typeStr = "简答题";
				break;
			case MATERIAL:// 材料题
				typeStr = "材料题";
				break;
		}
		return typeStr;
	}

	/** 获取当前的状态 */
	public int getNormalState()
	{
		// Scans all 24 flags. Any set flag gives HAVE_ANSWER, and none gives NO_ANSWER.
		int i = NO_ANSWER;
		boolean[] options = this.select;
		for (boolean b : options)
		{
			if (b)
			{
				i = HAVE_ANSWER;
				break;
			}
		}
		return i;
	}

}
