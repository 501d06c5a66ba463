/*
 * Holds one AppoinSendInfo in its result field, alongside whatever it inherits from EmptyBean,
 * exposed through a plain getter and setter.
 */
package com.velsavo.android.parent.activity.appoin.bean;

import com.velsavo.android.parent.activity.appoin.model.AppoinSendInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class AppoinSendInfoBean extends EmptyBean {

    private AppoinSendInfo result;

    public AppoinSendInfo getResult() {
        return result;
    }

    public void setResult(AppoinSendInfo result) {
        this.result = result;
    }
}
