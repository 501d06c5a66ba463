/*
 * Holds one teacher entry of a class roster as getter-only fields. Nothing here sets a field, so
 * values come from whatever fills the object, such as deserialization. A field that is never
 * filled stays null.
 */
package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;

/**
 * A teacher of a class roster (teacherAndParentMembers). classMaster is "1" for the head teacher.
 */
public class ContactsTeacherInfo implements Serializable {
    private String userId;
    private String userName;
    private String imid;
    private String operImg;
    private String phone;
    private String course;
    /**
     * Kept as text, so it is compared as a string and not parsed as a number.
     */
    private String classMaster;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getImid() {
        return imid;
    }

    public String getOperImg() {
        return operImg;
    }

    public String getPhone() {
        return phone;
    }

    public String getCourse() {
        return course;
    }

    public String getClassMaster() {
        return classMaster;
    }
}
