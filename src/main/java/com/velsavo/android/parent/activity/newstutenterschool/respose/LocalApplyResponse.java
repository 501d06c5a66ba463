/*
 * Extends EmptyBean with one result field, an ArrayList of LocalApplyInfo. The getter returns the
 * stored list itself, or null before any set.
 */
package com.velsavo.android.parent.activity.newstutenterschool.respose;

import com.velsavo.android.parent.activity.newstutenterschool.model.LocalApplyInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.ArrayList;

public class LocalApplyResponse extends EmptyBean {

    private ArrayList<LocalApplyInfo> result;

    public ArrayList<LocalApplyInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<LocalApplyInfo> result) {
        this.result = result;
    }
}
