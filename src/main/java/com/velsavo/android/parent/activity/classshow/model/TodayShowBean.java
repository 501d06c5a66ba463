/*
 * Holds today's list of class-performance entries in a result field, on top of the shared
 * EmptyBean base.
 */
package com.velsavo.android.parent.activity.classshow.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.ArrayList;

/******************************
 * 今日课堂评价实体类
 ******************************/
public class TodayShowBean extends EmptyBean {

    /**
     * Null until assigned, not an empty list.
     */
    public ArrayList<TodayShowInfo> result;

    public ArrayList<TodayShowInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<TodayShowInfo> result) {
        this.result = result;
    }
}
