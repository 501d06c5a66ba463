/*
 * Holds the list of class-performance history records in a result field, on top of the shared
 * EmptyBean base.
 */
package com.velsavo.android.parent.activity.classshow.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.ArrayList;

/******************************
 * 课堂表现评价历史实体类
 ******************************/
public class HistoryShowBean extends EmptyBean {

    /**
     * Starts as null, not an empty list, until assigned.
     */
    public ArrayList<HistoryShowInfo> result;

    public ArrayList<HistoryShowInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<HistoryShowInfo> result) {
        this.result = result;
    }
}
