/*
 * Extends EmptyBean with one result field of type GroupMemberInfoBean; the accessors only read and
 * replace that reference.
 */
package com.velsavo.android.parent.activity.im.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class GroupMemberListBean extends EmptyBean implements Serializable {
    private GroupMemberInfoBean result;

    public GroupMemberInfoBean getResult() {
        return result;
    }

    public void setResult(GroupMemberInfoBean result) {
        this.result = result;
    }

}
