/*
 * Wraps one AttendanceBean as result through a plain getter and setter; result stays null until
 * setResult is called.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class AttendanceResultBean extends EmptyBean implements Serializable {
    private AttendanceBean result;

    public AttendanceBean getResult() {
        return result;
    }

    public void setResult(AttendanceBean result) {
        this.result = result;
    }
}
