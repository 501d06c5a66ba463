/*
 * Holds one AppoinSendPageInfo in its result field, alongside whatever it inherits from EmptyBean,
 * exposed through a plain getter and setter.
 */
package com.velsavo.android.parent.activity.appoin.bean;

import com.velsavo.android.parent.activity.appoin.model.AppoinSendPageInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class AppoinSendBean extends EmptyBean {

    private AppoinSendPageInfo result;

    public AppoinSendPageInfo getResult() {
        return result;
    }

    public void setResult(AppoinSendPageInfo result) {
        this.result = result;
    }
}
