/*
 * Holds one subject result for display. The score is read through getScorce, and subjectName,
 * unlike the other fields, is public, so it can also be read or set directly.
 */
package com.velsavo.android.parent.activity.score.model;

/**
 * 一科的成绩：科目、老师、考试名称和分数。
 */
public class ResultInfo {
    public String subjectName;
    private String teacherName;
    private String typeName;
    private String scorce;

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getScorce() {
        return scorce;
    }
}
