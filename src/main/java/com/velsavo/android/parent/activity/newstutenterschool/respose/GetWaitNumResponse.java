/*
 * Extends EmptyBean with a single result field holding a WatiNumInfo, exposed by a getter and a
 * setter; it is null until set.
 */
package com.velsavo.android.parent.activity.newstutenterschool.respose;

import com.velsavo.android.parent.activity.newstutenterschool.model.WatiNumInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class GetWaitNumResponse extends EmptyBean {

    private WatiNumInfo result;

    public WatiNumInfo getResult() {
        return result;
    }

    public void setResult(WatiNumInfo result) {
        this.result = result;
    }
}
