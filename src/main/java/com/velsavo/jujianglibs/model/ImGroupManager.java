/*
 * A serializable holder for a manager's notice in a chat group. Every field is a String with a
 * setter; groupName has no getter here. Nothing is parsed or checked, so publishDate stays in
 * whatever text form it was given.
 */
package com.velsavo.jujianglibs.model;

import java.io.Serializable;

/**
 * The manager's notice of a chat group: group (id, name), manager (id, name, head picture), notice text and its date.
 */
public class ImGroupManager implements Serializable {

    /**
     * A separate value from groupId; the two are set and read independently.
     */
    private String id;
    private String groupId;
    private String groupName;
    private String name;
    private String headerImage;
    private String notice;
    private String publishDate;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getNotice() {
        return notice;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
