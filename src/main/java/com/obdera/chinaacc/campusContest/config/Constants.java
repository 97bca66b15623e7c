/*
 * Shared, non-final static strings: a salt value and one endpoint address per server page. The
 * pages cover regions, schools, registration, login, profile completion, the score ranking, a
 * single student's score and announcements.
 */
package com.obdera.chinaacc.campusContest.config;

public class Constants
{
	/** 盐值 */
	public static String SLAT = "SALT_PLACEHOLDER";
	public static String REGION = "http://contest.example/api/Area.aspx";
	public static String SCHOOL = "http://contest.example/api/School.aspx";
	public static String REGIST = "http://contest.example/api/Regist.aspx";
	public static String LOGIN = "http://contest.example/api/login.aspx";
	public static String FILLINFO = "http://contest.example/api/AppendInfo.aspx";
	public static String GETRANK = "http://contest.example/api/StudentScoreRank.aspx";
	public static String GETPERSONRANK = "http://contest.example/api/StudentScore.aspx";
	public static String GETANNOUNCE = "http://contest.example/api/Announce.aspx";
	
}
