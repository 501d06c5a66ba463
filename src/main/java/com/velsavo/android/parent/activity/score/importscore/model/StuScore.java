/*
 * One subject's result with the teacher's remark, read-only and Serializable, so it can be handed
 * whole in an Intent or a Bundle. remarkPerson and remarkPersonName are kept as two separate
 * fields. courseId is an int and reads 0 when absent.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

import java.io.Serializable;

/**
 * Describe:一科的成绩和老师的评语。
 */
public class StuScore implements Serializable {
    private int courseId;
    private String courseName;
    private String score;
    private String rank;
    private String examTime;
    private String remark;
    private String remarkPerson;
    private String remarkPersonName;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }

    public String getExamTime() {
        return examTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkPerson() {
        return remarkPerson;
    }

    public String getRemarkPersonName() {
        return remarkPersonName;
    }
}
