/*
 * Plain data holder for a student's registered-household and current-residence address parts, tied
 * to a student by a numeric id. Each field is reached only through its getter and setter, with no
 * checks or conversions.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo.model;

public class HouseHoldInfo {

    /**
     * As a primitive long it reads 0 until set, so 0 cannot be told apart from an unset id.
     */
    private long id;
    //家庭地址，户口省份
    private String householdProvice;
    //现住地，省份
    private String residenceProvince;
    /**
     * The remaining residence parts; like every String here they stay null until set, and the
     * setters store any value, null or empty included, unchanged.
     */
    private String residenceCity;
    private String residenceCounty;
    private String residenceVillage;
    private String residenceStreet;
    private String residenceAddress;
    /**
     * Household-side address and city, which together with householdProvice and householdCounty
     * make up the registration address.
     */
    private String householdAddress;
    private String householdCity;
    //户口地址，县
    private String householdCounty;
    /**
     * Kept as a String; no fixed set of values is enforced here.
     */
    private String householdType;
    /**
     * Numeric link to the student this record belongs to; it is also 0 until set.
     */
    private long studentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHouseholdProvice() {
        return householdProvice;
    }

    public void setHouseholdProvice(String householdProvice) {
        this.householdProvice = householdProvice;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public String getResidenceProvince() {
        return residenceProvince;
    }

    public void setResidenceProvince(String residenceProvince) {
        this.residenceProvince = residenceProvince;
    }

    public String getResidenceCity() {
        return residenceCity;
    }

    public void setResidenceCity(String residenceCity) {
        this.residenceCity = residenceCity;
    }

    public String getResidenceCounty() {
        return residenceCounty;
    }

    public void setResidenceCounty(String residenceCounty) {
        this.residenceCounty = residenceCounty;
    }

    public String getResidenceVillage() {
        return residenceVillage;
    }

    public void setResidenceVillage(String residenceVillage) {
        this.residenceVillage = residenceVillage;
    }

    public String getResidenceStreet() {
        return residenceStreet;
    }

    public void setResidenceStreet(String residenceStreet) {
        this.residenceStreet = residenceStreet;
    }

    public String getHouseholdAddress() {
        return householdAddress;
    }

    public void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public String getHouseholdCity() { return householdCity; }

    public void setHouseholdCity(String householdCity) { this.householdCity = householdCity; }

    public String getHouseholdCounty() {
        return householdCounty;
    }

    public void setHouseholdCounty(String householdCounty) {
        this.householdCounty = householdCounty;
    }

    public String getHouseholdType() {
        return householdType;
    }

    public void setHouseholdType(String householdType) {
        this.householdType = householdType;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }
}
