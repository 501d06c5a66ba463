/*
 * Response wrapper that adds a single HomeWorkInformaInfo result to the fields inherited from
 * EmptyBean, with a plain getter and setter.
 */
package com.velsavo.android.parent.activity.dayhomework.bean;

import com.velsavo.android.parent.activity.dayhomework.model.HomeWorkInformaInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class GetHomeWorkInformaBean extends EmptyBean {
    private HomeWorkInformaInfo result;

    public HomeWorkInformaInfo getResult() {
        return result;
    }

    public void setResult(HomeWorkInformaInfo result) {
        this.result = result;
    }
}
