/*
 * Read-only exam type; isImportant is an int, so an absent value reads 0 and the type counts as a
 * unit test.
 */
package com.velsavo.android.parent.activity.score.model;

/**
 * 考试类型: isImportant 1 为重要考试（显示总分），0 为单元测验。
 */
public class ExamTypeInfo {
    private String examTypeId;
    private String examTypeName;
    private int isImportant;

    public String getExamTypeId() {
        return examTypeId;
    }

    public String getExamTypeName() {
        return examTypeName;
    }

    public int getIsImportant() {
        return isImportant;
    }
}
