/*
 * Wraps a ContactGroupData in the result field on top of EmptyBean; getResult returns null until
 * setResult has stored a value.
 */
package com.velsavo.android.parent.activity.im.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class ContactGroupDataBean extends EmptyBean implements Serializable {

    private ContactGroupData result;

    public ContactGroupData getResult() {
        return result;
    }

    public void setResult(ContactGroupData result) {
        this.result = result;
    }
}
