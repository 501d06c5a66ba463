/*
 * Wraps one SpecialInfoBean as result; the field is private, so it is reached only through the
 * getter and setter.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class SpecialBean extends EmptyBean implements Serializable {
    private SpecialInfoBean result;

    public SpecialInfoBean getResult() {
        return result;
    }

    public void setResult(SpecialInfoBean result) {
        this.result = result;
    }
}
