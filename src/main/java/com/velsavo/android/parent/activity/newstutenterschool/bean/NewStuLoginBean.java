/*
 * Response type for the freshmen login call: NewStudentLoginActivity casts the DoNetWork callback
 * object to it and hands getResult to app.setNewStudentLoginInfo.
 */
package com.velsavo.android.parent.activity.newstutenterschool.bean;

import com.velsavo.android.parent.activity.newstutenterschool.model.NewStuLoginInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class NewStuLoginBean extends EmptyBean {

    private NewStuLoginInfo result;

    public NewStuLoginInfo getResult() {
        return result;
    }

    public void setResult(NewStuLoginInfo result) {
        this.result = result;
    }
}
