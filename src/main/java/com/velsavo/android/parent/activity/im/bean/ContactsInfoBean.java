/*
 * Carries a contact list split into teacher members and parent members, each held as its own list.
 */
package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;
import java.util.List;

public class ContactsInfoBean implements Serializable {
    /**
     * The two lists are independent: nothing here merges them or checks for duplicates, and either
     * stays null unless its setter runs.
     */
    private List<ContactsTeacherInfo> teacherMembers;
    private List<ContactsParentInfo> parentMembers;

    public List<ContactsTeacherInfo> getTeacherMembers() {
        return teacherMembers;
    }

    public void setTeacherMembers(List<ContactsTeacherInfo> teacherMembers) {
        this.teacherMembers = teacherMembers;
    }

    public List<ContactsParentInfo> getParentMembers() {
        return parentMembers;
    }

    public void setParentMembers(List<ContactsParentInfo> parentMembers) {
        this.parentMembers = parentMembers;
    }
}
