/*
 * Holds one group of attendance records; ClassAttendantFragment builds one group per weekday
 * number.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

public class ClassAttendantInfoList {

    private List<ClassAttendantInfo> list;

    public List<ClassAttendantInfo> getList() {
        return list;
    }

    public void setList(List<ClassAttendantInfo> list) {
        this.list = list;
    }
}
