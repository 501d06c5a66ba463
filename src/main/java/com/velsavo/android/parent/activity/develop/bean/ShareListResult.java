/*
 * Response holder carrying one ShareList object in its result field, exposed only through the
 * getter and setter.
 */
package com.velsavo.android.parent.activity.develop.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ShareListResult extends EmptyBean {

    private ShareList result;

    public ShareList getResult() {
        return result;
    }

    public void setResult(ShareList result) {
        this.result = result;
    }

}
