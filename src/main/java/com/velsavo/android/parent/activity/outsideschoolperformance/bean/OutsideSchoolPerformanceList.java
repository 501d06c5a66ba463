/*
 * Holds one page of performance records; the fragments treat a null data list as nothing to
 * append.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

import java.util.List;

public class OutsideSchoolPerformanceList {

    private List<OutsideSchoolPerformance> data;

    public List<OutsideSchoolPerformance> getData() {
        return data;
    }

    public void setData(List<OutsideSchoolPerformance> data) {
        this.data = data;
    }
}
