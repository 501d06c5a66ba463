// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.domain.ImGroup as this app uses
// it: a class or chat group of the contact book, read from the school server's JSON and stored
// by DbManager (one row per groupId and contactsType). contain and members are not stored.
package com.hyphenate.easeui.domain;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.io.Serializable;
import java.util.List;

@Table(name = "im_group")
public class ImGroup implements Serializable {

    @Column(name = "groupId", isId = true)
    private String groupId;
    /** "class" or "group". */
    @Column(name = "contactsType", isId = true)
    private String contactsType;
    @Column(name = "groupName")
    private String groupName;
    @Column(name = "simpleSpelling")
    private String simpleSpelling;
    @Column(name = "remark")
    private String remark;
    @Column(name = "logo")
    private String logo;
    /** 1 class, 2 grade, 3 department, 4 school. */
    @Column(name = "type")
    private int type;
    @Column(name = "classId")
    private String classId;
    /** Names of matched members, shown by the contact search. */
    private transient String contain;
    private List<ImPerson> members;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContactsType() {
        return contactsType;
    }

    public void setContactsType(String contactsType) {
        this.contactsType = contactsType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSimpleSpelling() {
        return simpleSpelling;
    }

    public void setSimpleSpelling(String simpleSpelling) {
        this.simpleSpelling = simpleSpelling;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getType() {
        return type;
    }

    public String getClassId() {
        return classId;
    }

    public String getContain() {
        return contain;
    }

    public void setContain(String contain) {
        this.contain = contain;
    }

    /** The members as received from the server (null for a group read from the database). */
    public List<ImPerson> getMembers() {
        return members;
    }

    /** The stored members of this group (same groupId and contactsType). */
    public List<ImPerson> getMembers(DbManager db) throws DbException {
        return db.selector(ImPerson.class).where("groupId", "=", groupId)
                .and("contactsType", "=", contactsType).findAll();
    }

    /** Same group: same groupId and contactsType. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImGroup)) {
            return false;
        }
        ImGroup other = (ImGroup) o;
        return same(groupId, other.groupId) && same(contactsType, other.contactsType);
    }

    @Override
    public int hashCode() {
        return (groupId == null ? 0 : groupId.hashCode()) * 31
                + (contactsType == null ? 0 : contactsType.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
