package com.velsavo.android.parent.activity.homeperformance.model;

import com.velsavo.jujianglibs.bean.EmptyBean;
import java.util.List;

/**
 * The days of a month that have a performance record.
 */
public class PerformanceDayBean extends EmptyBean {

    private List<PerformanceDayInfo> result;

    public List<PerformanceDayInfo> getResult() {
        return result;
    }

    public void setResult(List<PerformanceDayInfo> result) {
        this.result = result;
    }
}
