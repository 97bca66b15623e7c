/*
 * Serializable holder for one exam paper's details, all kept as strings and filled through
 * setters. Type, availability and continuation are flag strings: examType "1" or "2", isCanExam
 * "1" or "0", and isContinue "1" or "0". CONTINUE_LAST equals the "1" that marks a resumed exam.
 */
package com.obdera.chinaacc.campusContest.entity;

import java.io.Serializable;

public class ExamPaper implements Serializable
{
	/**模拟考试、正式考试*/
	public static final String VIRTUAL="模拟考试",OFFICAL="正式考试";
	/**继续考试*/
	public static final String CONTINUE_LAST="1";
	/**
	 * An identifier string; this class never parses it.
	 */
	private String examID;
	private String examType;// 考试类型 1 模拟考试 2 正式考试
	/**
	 * Description, total time and extra text, stored exactly as given.
	 */
	private String examShuoming, examTotalTime, moreInfo;
	private String title;//标题
	private String isCanExam;//是否能考 1 能 0 不能
	/**
	 * The attempt limit and the attempts used are both strings, so comparing them needs parsing
	 * first.
	 */
	private String ExamMaxNum;//考试次数上限
	private String UserExamNum;//用户已考次数
	private String isContinue;//是否是继续考试 1是 0不是
	public String getExamShuoming()
	{
		return examShuoming;
	}
	public void setExamShuoming(String examShuoming)
	{
		this.examShuoming = examShuoming;
	}
	public String getExamID()
	{
		return examID;
	}
	public void setExamID(String examID)
	{
		this.examID = examID;
	}
	public String getExamTotalTime()
	{
		return examTotalTime;
	}
	public void setExamTotalTime(String examTotalTime)
	{
		this.examTotalTime = examTotalTime;
	}
	public String getMoreInfo()
	{
		return moreInfo;
	}
	public void setMoreInfo(String moreInfo)
	{
		this.moreInfo = moreInfo;
	}
	public String getExamType()
	{
		return examType;
	}
	public void setExamType(String examType)
	{
		this.examType = examType;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getIsCanExam()
	{
		return isCanExam;
	}
	public void setIsCanExam(String isCanExam)
	{
		this.isCanExam = isCanExam;
	}
	public String getExamMaxNum()
	{
		return ExamMaxNum;
	}
	public void setExamMaxNum(String examMaxNum)
	{
		ExamMaxNum = examMaxNum;
	}
	public String getUserExamNum()
	{
		return UserExamNum;
	}
	public void setUserExamNum(String userExamNum)
	{
		UserExamNum = userExamNum;
	}
	public String getIsContinue()
	{
		return isContinue;
	}
	public void setIsContinue(String isContinue)
	{
		this.isContinue = isContinue;
	}

}
