/*
 * Holds a student's extra status flags, each kept as a String, together with a record id and a
 * student id. toString joins the nine flags with commas in a fixed order and leaves both ids out.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo.model;

public class OtherInfo {

    private long id;
    private long studentId;
    /**
     * No value set is enforced; any String, including null, is stored as given.
     */
    private String isArmy;
    private String isSingle;
    /**
     * 是否是烈士子女
     */
    private String isMartyr;
    private String isChoose;
    /**
     * 是否是华侨
     */
    private String isOverseas;
    private String isInline;
    /**
     * 是否是教师子弟
     */
    private String isTeachers;
    /**
     * 是否是介绍入学
     */
    private String isIntroduce;
    /**是否特招*/
    private String isSpecial;

    /**
     * The order is army, single, martyr, choose, overseas, inline, teachers, introduce, special.
     * Unset flags print as "null", so if only isArmy is "1" the result is
     * "1,null,null,null,null,null,null,null,null".
     */
    @Override
    public String toString() {
        return isArmy + "," + isSingle + "," + isMartyr + "," + isChoose + "," + isOverseas + "," + isInline + ","
                + isTeachers+","+isIntroduce+","+isSpecial;
    }
    /**
     * The id and studentId are primitives, so they read 0 until set.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getIsArmy(){
        return isArmy;
    }
    public void setIsArmy(String isArmy){
        this.isArmy = isArmy;
    }

    public String getIsSingle(){
        return isSingle;
    }
    public void setIsSingle(String isSingle){
        this.isSingle = isSingle;
    }

    public String getIsMartyr(){
        return isMartyr;
    }
    public void setIsMartyr(String isMartyr){
        this.isMartyr = isMartyr;
    }
    public String getIsChoose(){
        return isChoose;
    }
    public void setIsChoose(String isChoose){
        this.isChoose = isChoose;
    }

    public String getIsOverseas(){
        return isOverseas;
    }
    public void setIsOverseas(String isOverseas){
        this.isOverseas = isOverseas;
    }

    public String getIsInline(){
        return isInline;
    }
    public void setIsInline(String isInline){
        this.isInline = isInline;
    }
    public String getIsTeachers(){
        return isTeachers;
    }
    public void setIsTeachers(String isTeachers){
        this.isTeachers = isTeachers;
    }

    public String getIsIntroduce() {
        return isIntroduce;
    }

    public void setIsIntroduce(String isIntroduce) {
        this.isIntroduce = isIntroduce;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    /**
     * 是否特招
     */
    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

}
