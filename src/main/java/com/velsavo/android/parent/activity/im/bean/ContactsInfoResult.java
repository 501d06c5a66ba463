/*
 * Extends EmptyBean with a single result field holding a ContactsInfoBean, which getResult
 * returns, or null when never set.
 */
package com.velsavo.android.parent.activity.im.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class ContactsInfoResult extends EmptyBean implements Serializable {
    private ContactsInfoBean result;

    public ContactsInfoBean getResult() {
        return result;
    }

    public void setResult(ContactsInfoBean result) {
        this.result = result;
    }
}
