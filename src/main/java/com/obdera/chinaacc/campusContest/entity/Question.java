/*
 * Plain data holder for one question as received: identifiers, text, analysis, answer, type, score
 * and its option list, each in a private field with a getter and setter. No field is checked or
 * converted. The type is an int here, while the option count, time limit and sequence stay
 * strings. parentID links a question to its parent question, and quesViewType separates a combined
 * material view from a standalone one.
 */
package com.obdera.chinaacc.campusContest.entity;

import java.util.List;

public class Question
{
	private String Id, parentID;// 本题id 父id
	private String content;// 题内容
	private String analysis;// 解析
	private String limitMinute;
	private String answer;// 答案
	/**
	 * Held as an int, unlike the type string that CquestionBean parses from its own question
	 * object.
	 */
	private int quesTypeID;// 题型
	private String quesViewType;// 试题的显示类型：0组合视图(材料题) 1独立视图(选择题等)
	private String sequence;
	private String status;
	/**
	 * A float, so fractional points are kept.
	 */
	private float score;
	private String splitScore;
	private String creator;
	private String sectionID;
	private String ebookid;
	private String chapterid;
	private String lecture;
	private String modifyStatus;
	private String paperId;
	/**
	 * The section id accessors sit among the fields but behave like every other getter and setter.
	 */
	public String getSectionID() {
		return sectionID;
	}
	public void setSectionID(String sectionID) {
		this.sectionID = sectionID;
	}
	private String createTime;
	/**
	 * Kept as a string, so callers must parse it before using it as a count.
	 */
	private String optNum;// 选项个数 区分判断题
	/**
	 * getOptions and setOptions pass this list by reference, so a change made through either side
	 * shows up in the question.
	 */
	private List<QuestionOption> Options;
	
	
	
	public String getEbookid() {
		return ebookid;
	}
	public void setEbookid(String ebookid) {
		this.ebookid = ebookid;
	}
	public String getChapterid() {
		return chapterid;
	}
	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}
	public String getLecture() {
		return lecture;
	}
	public void setLecture(String lecture) {
		this.lecture = lecture;
	}
	public String getSplitScore()
	{
		return splitScore;
	}
	public void setSplitScore(String splitScore)
	{
		this.splitScore = splitScore;
	}
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public String getCreator()
	{
		return creator;
	}
	public void setCreator(String creator)
	{
		this.creator = creator;
	}
	public String getModifyStatus()
	{
		return modifyStatus;
	}
	public void setModifyStatus(String modifyStatus)
	{
		this.modifyStatus = modifyStatus;
	}
	public String getParentID()
	{
		return parentID;
	}
	public void setParentID(String parentID)
	{
		this.parentID = parentID;
	}
	public int getQuesTypeID()
	{
		return quesTypeID;
	}
	public void setQuesTypeID(int quesTypeID)
	{
		this.quesTypeID = quesTypeID;
	}
	public String getQuesViewType()
	{
		return quesViewType;
	}
	public void setQuesViewType(String quesViewType)
	{
		this.quesViewType = quesViewType;
	}
	public String getLimitMinute()
	{
		return limitMinute;
	}
	public void setLimitMinute(String limitMinute)
	{
		this.limitMinute = limitMinute;
	}
	public String getOptNum()
	{
		return optNum;
	}
	public void setOptNum(String optNum)
	{
		this.optNum = optNum;
	}
	public float getScore()
	{
		return score;
	}
	public void setScore(float score)
	{
		this.score = score;
	}
	public String getCreateTime()
	{
		return createTime;
	}
	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
	public String getAnswer()
	{
		return answer;
	}
	public String getContent()
	{
		return content;
	}
	public String getAnalysis()
	{
		return analysis;
	}
	public String getId()
	{
		return Id;
	}
	public List<QuestionOption> getOptions()
	{
		return Options;
	}
	public void setAnswer(String answer)
	{
		this.answer = answer;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public void setAnalysis(String analysis)
	{
		this.analysis = analysis;
	}
	public void setId(String id)
	{
		Id = id;
	}
	public void setOptions(List<QuestionOption> options)
	{
		Options = options;
	}
	public String getPaperId()
	{
		return paperId;
	}
	public void setPaperId(String paperId)
	{
		this.paperId = paperId;
	}
	public String getSequence()
	{
		return sequence;
	}
	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}
	
	
}
