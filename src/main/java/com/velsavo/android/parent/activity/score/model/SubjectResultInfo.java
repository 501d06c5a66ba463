/*
 * Read-only subject entry; term links it to a term by id, so a subject list can be narrowed to one
 * term by comparing term.
 */
package com.velsavo.android.parent.activity.score.model;

/**
 * 可查询的科目，term 为所属学期的 id。
 */
public class SubjectResultInfo {
    private String subjectId;
    private String subjectName;
    private String term;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTerm() {
        return term;
    }
}
