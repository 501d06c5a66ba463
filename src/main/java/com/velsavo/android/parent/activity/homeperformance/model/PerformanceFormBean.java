package com.velsavo.android.parent.activity.homeperformance.model;

import java.util.List;

/**
 * One group of the performance form: its name and items.
 */
public class PerformanceFormBean {

    private String typeId;
    private String typeName;
    private List<PerformanceFormInfo> title;

    public String getTypeName() {
        return typeName;
    }

    public List<PerformanceFormInfo> getTitle() {
        return title;
    }

    public void setTitle(List<PerformanceFormInfo> title) {
        this.title = title;
    }
}
