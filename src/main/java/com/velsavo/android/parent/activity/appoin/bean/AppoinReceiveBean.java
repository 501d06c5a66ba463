/*
 * Holds one AppoinReceivePageInfo in its result field, alongside whatever it inherits from
 * EmptyBean, exposed through a plain getter and setter.
 */
package com.velsavo.android.parent.activity.appoin.bean;

import com.velsavo.android.parent.activity.appoin.model.AppoinReceivePageInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class AppoinReceiveBean extends EmptyBean {

    private AppoinReceivePageInfo result;

    public AppoinReceivePageInfo getResult() {
        return result;
    }

    public void setResult(AppoinReceivePageInfo result) {
        this.result = result;
    }
}
