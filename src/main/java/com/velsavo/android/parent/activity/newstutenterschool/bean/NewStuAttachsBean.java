/*
 * Response wrapper that adds a single NewStuAttachs result to EmptyBean; getResult returns what
 * setResult last stored, or null before any call.
 */
package com.velsavo.android.parent.activity.newstutenterschool.bean;

import com.velsavo.android.parent.activity.newstutenterschool.model.NewStuAttachs;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class NewStuAttachsBean extends EmptyBean {

    private NewStuAttachs result;

    public NewStuAttachs getResult() {
        return result;
    }

    public void setResult(NewStuAttachs result) {
        this.result = result;
    }
}
