/*
 * Extends EmptyBean with one result field holding a MemberDetailInfoBean, which stays null until
 * setResult stores a value.
 */
package com.velsavo.android.parent.activity.im.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class MemberDetailBean extends EmptyBean implements Serializable {

    private MemberDetailInfoBean result;

    public MemberDetailInfoBean getResult() {
        return result;
    }

    public void setResult(MemberDetailInfoBean result) {
        this.result = result;
    }
}
