/*
 * Response wrapper whose result is a single OutsideSchoolPerformance record rather than a list.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

public class SharePerformanceBean {

    private OutsideSchoolPerformance result;

    public OutsideSchoolPerformance getResult() {
        return result;
    }

    public void setResult(OutsideSchoolPerformance result) {
        this.result = result;
    }
}
