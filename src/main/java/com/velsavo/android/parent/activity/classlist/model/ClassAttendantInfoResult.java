/*
 * Reply wrapper for the attendance request; ClassAttendantFragment removes matched records from
 * its result list while grouping them.
 */
package com.velsavo.android.parent.activity.classlist.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.List;

public class ClassAttendantInfoResult extends EmptyBean {

    private List<ClassAttendantInfo> result;

    public List<ClassAttendantInfo> getResult() {
        return result;
    }

    public void setResult(List<ClassAttendantInfo> result) {
        this.result = result;
    }
}
