/*
 * Response wrapper whose result is a single OutsidePerformanceType holding the six int values.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

public class OutsidePerformanceTypeBean {

    private OutsidePerformanceType result;

    public OutsidePerformanceType getResult() {
        return result;
    }

    public void setResult(OutsidePerformanceType result) {
        this.result = result;
    }
}
