/*
 * Holds one shared bundle of a student's details, made up of the student record, a guardian list,
 * extra flags and household addresses, reached through a static instance.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo.model;

import java.util.ArrayList;
import java.util.List;

public class AllInfo {

    /**综合信息*/
    private StudentInfo student;
    private List<GuardianInfo> guardian = new ArrayList<GuardianInfo>();
    private OtherInfo extinfo;
    private HouseHoldInfo household;

    /**
     * The constructor overwrites this, so the AllInfo built most recently is the one getInStance
     * returns.
     */
    private static AllInfo allInfo;
    /**
     * Static, so one value is shared by every instance; clearAllInfo resets it to false.
     */
    public static boolean isModify = false;
    public AllInfo(){
        allInfo = this;
    }
    public static AllInfo getInStance(){
        if(allInfo == null)
            allInfo = new AllInfo();
        return allInfo;
    }
    public void setAllInfo(AllInfo allinfo)
    {
        allInfo = allinfo;
    }
    /**
     * Empties the guardian list in place, so a list handed to setGuardianInfos is cleared for its
     * owner too; a null list there would make this throw.
     */
    public void clearAllInfo(){
        student = null;
        extinfo = null;
        household = null;
        guardian.clear();
        isModify = false;
    }
    public StudentInfo getStudentInfo() {
        return student;
    }

    public void setStudentInfo(StudentInfo student) {
        this.student = student;
    }

    public List<GuardianInfo> getGuardianInfos() {
        return guardian;
    }

    public void setGuardianInfos(List<GuardianInfo> guardians) {
        this.guardian = guardians;
    }

    public OtherInfo getOtherInfo() {
        return extinfo;
    }

    public void setOtherInfo(OtherInfo otherinfo) {
        this.extinfo = otherinfo;
    }

    public HouseHoldInfo getHouseHoldInfo(){
        return household;
    }
    public void setHouseHoldInfo(HouseHoldInfo householdinfo){
        this.household = householdinfo;
    }
}
