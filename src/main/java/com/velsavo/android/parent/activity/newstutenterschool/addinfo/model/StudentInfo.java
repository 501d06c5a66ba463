/*
 * Holds a new student's basic details for the enrolment form. The setters fill it field by field,
 * and toString flattens the thirteen text fields into one comma-joined line through
 * GuardianInfo.joinFields, so both form models share one joining rule. The two numeric ids are
 * left out of that line.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo.model;

/**
 * 学生信息。sex 为 "1" 男、"0" 女，birthDate 为 "yyyy-MM-dd"。
 */
public class StudentInfo {

    /**
     * Numeric ids stay outside the comma-joined line and default to 0 until set.
     */
    private long id;
    private long schoolId;
    private String name;
    private String sex;
    private String birthDate;
    private String nameUsed;
    private String nations;
    private String idcard;
    private String healthStatus;
    private String phone;
    private String specialty;
    private String adminisionNo;
    private String origin;
    private String postCode;
    private String birthPlace;

    /**
     * The thirteen form fields joined with commas in the order of the form's rows
     * (R.array.new_student_student_info), for EditStudentInfoActivity to refill the form; an
     * unset field gives an empty piece.
     */
    @Override
    public String toString() {
        // The array order decides the order of the pieces. With only name "A" and sex "1" set, the
        // result is "A,1" followed by eleven commas, because every null becomes an empty piece. A
        // value that itself contains a comma is copied as it is, with no escaping.
        return GuardianInfo.joinFields(new String[]{name, sex, birthDate, nameUsed, nations, idcard, healthStatus,
                phone, specialty, adminisionNo, origin, postCode, birthPlace});
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setNameUsed(String nameUsed) {
        this.nameUsed = nameUsed;
    }

    public String getNations() {
        return nations;
    }

    public void setNations(String nations) {
        this.nations = nations;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setAdminisionNo(String adminisionNo) {
        this.adminisionNo = adminisionNo;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }
}
