/*
 * Getter-only data for one chat group: its id, name and logo, the current notice with its update
 * time, the owner's IM id, name and picture, and the member list. There are no setters, so every
 * value arrives by filling the fields directly, as deserialization does.
 */
package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A chat group with its owner, notice and members, as getGroupMember returns it.
 */
public class GroupMemberInfoBean implements Serializable {
    private String groupId;
    private String groupName;
    private String logo;
    private String notice;
    private String noticeUpdateTime;
    private String ownerImid;
    private String ownerName;
    private String ownerImg;
    /**
     * No default list is assigned, so this stays null when the reply carries no members; check it
     * before iterating.
     */
    private List<MembersInfoBean> members;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLogo() {
        return logo;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeUpdateTime() {
        return noticeUpdateTime;
    }

    public String getOwnerImid() {
        return ownerImid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerImg() {
        return ownerImg;
    }

    public List<MembersInfoBean> getMembers() {
        return members;
    }
}
