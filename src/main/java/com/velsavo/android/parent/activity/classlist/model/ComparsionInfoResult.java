/*
 * Reply wrapper holding one ComparsionInfo in result; that type is imported from the adapter
 * package rather than this model package.
 */
package com.velsavo.android.parent.activity.classlist.model;

import com.velsavo.android.parent.activity.classlist.adapter.ComparsionInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class ComparsionInfoResult extends EmptyBean {
    private ComparsionInfo result;

    public ComparsionInfo getResult() {
        return result;
    }

    public void setResult(ComparsionInfo result) {
        this.result = result;
    }

}
