/*
 * Read-only and Serializable; the remark text itself sits in context, with the teacher's name and
 * createTime beside it.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

import java.io.Serializable;

/**
 * Describe:班主任对这次成绩的评语。
 */
public class TeacherInfoOfScore implements Serializable {
    private String teacherName;
    private String createTime;
    private String context;

    public String getTeacherName() {
        return teacherName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContext() {
        return context;
    }
}
