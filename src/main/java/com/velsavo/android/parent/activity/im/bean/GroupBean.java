package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;

/**
 * An IM group known only by its id, e.g. a group conversation whose name is not known yet.
 */
public class GroupBean implements Serializable {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
