/*
 * Holds two separate lists of ImGroup entries, classes and groupList; each setter stores the given
 * list reference as-is and each getter returns it, so either list is null until its setter runs.
 */
package com.velsavo.android.parent.activity.im.bean;

import com.hyphenate.easeui.domain.ImGroup;

import java.io.Serializable;
import java.util.List;

public class ContactGroupData implements Serializable {
    private List<ImGroup> classes;
    private List<ImGroup> groupList;

    public List<ImGroup> getClasses() {
        return classes;
    }

    public void setClasses(List<ImGroup> classes) {
        this.classes = classes;
    }

    public List<ImGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<ImGroup> groupList) {
        this.groupList = groupList;
    }
}
