/*
 * Serializable holder for one exam record: time point, score, correct rate, cost time and exam
 * name as strings, plus an integer type. Fields are reached only through the constructors and
 * getters/setters.
 */
package com.obdera.chinaacc.campusContest.entity;

import java.io.Serializable;

public class RecordBean implements Serializable {
    public static final int OFFICAL = 1;
    private String timePoint;
    private int type;
    private String score;
    private String correctRate;
    private String costTime;
    private String examName;
    
    /**
     * Sets every field except examName, which stays null until setExamName is called.
     */
    public RecordBean(String timePoint, int type, String score,
            String correctRate, String costTime) {
        super();
        this.timePoint = timePoint;
        this.type = type;
        this.score = score;
        this.correctRate = correctRate;
        this.costTime = costTime;
    }
    
    /**
     * Leaves all fields at their defaults so they can be filled through the setters.
     */
    public RecordBean(){}

    public String getTimePoint() {
        return timePoint;
    }
    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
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

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }
}
