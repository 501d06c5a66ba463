/*
 * Holds one AppoinReceiveInfo in its result field, alongside whatever it inherits from EmptyBean,
 * exposed through a plain getter and setter.
 */
package com.velsavo.android.parent.activity.appoin.bean;

import com.velsavo.android.parent.activity.appoin.model.AppoinReceiveInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class AppoinReceiveInfoBean extends EmptyBean {

    private AppoinReceiveInfo result;

    public AppoinReceiveInfo getResult() {
        return result;
    }

    public void setResult(AppoinReceiveInfo result) {
        this.result = result;
    }
}
