package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;

/**
 * A parent of a class roster (teacherAndParentMembers): the child's name and the relation to it.
 */
public class ContactsParentInfo implements Serializable {
    private String userId;
    private String imid;
    private String operImg;
    private String phone;
    private String stuName;
    private String relation;

    public String getUserId() {
        return userId;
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

    public String getStuName() {
        return stuName;
    }

    public String getRelation() {
        return relation;
    }
}
