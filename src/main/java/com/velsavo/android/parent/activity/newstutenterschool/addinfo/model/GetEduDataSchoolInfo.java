/*
 * Getter-only pair of a school's id and name, with the id held as text.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo.model;

/**
 * 可报名的学校：编号和名称（编号为数字，填写学生信息时按 long 保存）。
 */
public class GetEduDataSchoolInfo {

    private String schoolId;
    private String schoolName;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
