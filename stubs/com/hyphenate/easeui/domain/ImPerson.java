// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.domain.ImPerson as this app uses
// it: one member of a class or chat group in the contact book, read from the school server's JSON
// and stored by DbManager under its id (which the app sets while syncing contacts).
package com.hyphenate.easeui.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "im_person")
public class ImPerson implements Serializable {

    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "userId")
    private String userId;
    @Column(name = "imid")
    private String imid;
    /** "1" teacher, "2" student (parent side). */
    @Column(name = "userType")
    private String userType;
    @Column(name = "userName")
    private String userName;
    @Column(name = "stuName")
    private String stuName;
    @Column(name = "nickName")
    private String nickName;
    @Column(name = "operImg")
    private String operImg;
    @Column(name = "groupId")
    private String groupId;
    @Column(name = "groupName")
    private String groupName;
    /** "class" or "group", like the group it belongs to. */
    @Column(name = "contactsType")
    private String contactsType;
    @Column(name = "simpleSpelling")
    private String simpleSpelling;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOperImg() {
        return operImg;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContactsType() {
        return contactsType;
    }

    public void setContactsType(String contactsType) {
        this.contactsType = contactsType;
    }

    public String getSimpleSpelling() {
        return simpleSpelling;
    }

    public void setSimpleSpelling(String simpleSpelling) {
        this.simpleSpelling = simpleSpelling;
    }

    /** Same stored person: same id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImPerson)) {
            return false;
        }
        String otherId = ((ImPerson) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
