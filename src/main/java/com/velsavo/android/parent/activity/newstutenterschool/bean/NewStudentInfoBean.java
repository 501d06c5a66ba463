/*
 * Response wrapper that adds one AllInfo result to EmptyBean; the field stays null until setResult
 * is called.
 */
package com.velsavo.android.parent.activity.newstutenterschool.bean;

import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class NewStudentInfoBean extends EmptyBean {

    private AllInfo result;

    public AllInfo getResult() {
        return result;
    }

    public void setResult(AllInfo result) {
        this.result = result;
    }
}
