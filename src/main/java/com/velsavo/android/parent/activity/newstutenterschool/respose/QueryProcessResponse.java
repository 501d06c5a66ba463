/*
 * Extends EmptyBean with one result field, a List of QueryProcessInfo. The getter returns the
 * stored list itself, or null before any set.
 */
package com.velsavo.android.parent.activity.newstutenterschool.respose;

import com.velsavo.android.parent.activity.newstutenterschool.model.QueryProcessInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.List;

public class QueryProcessResponse extends EmptyBean {

    private List<QueryProcessInfo> result;

    public List<QueryProcessInfo> getResult() {
        return result;
    }

    public void setResult(List<QueryProcessInfo> result) {
        this.result = result;
    }
}
