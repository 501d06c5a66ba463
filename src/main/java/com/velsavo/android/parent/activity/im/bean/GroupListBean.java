/*
 * Extends EmptyBean with a result field that is one plain list of ImGroup, unlike
 * ContactGroupData, which splits groups into two lists.
 */
package com.velsavo.android.parent.activity.im.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;
import com.hyphenate.easeui.domain.ImGroup;

import java.io.Serializable;
import java.util.List;

public class GroupListBean extends EmptyBean implements Serializable {
    private List<ImGroup> result;

    public List<ImGroup> getResult() {
        return result;
    }

    public void setResult(List<ImGroup> result) {
        this.result = result;
    }

}
