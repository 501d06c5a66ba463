/*
 * Response wrapper whose result is one page of records; both list fragments unpack it through
 * getResult and then getData.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

public class OutsideSchoolPerformanceBean {

    private OutsideSchoolPerformanceList result;

    public OutsideSchoolPerformanceList getResult() {
        return result;
    }

    public void setResult(OutsideSchoolPerformanceList result) {
        this.result = result;
    }
}
