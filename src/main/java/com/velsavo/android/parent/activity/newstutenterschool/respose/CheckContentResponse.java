/*
 * Extends EmptyBean with a single result field holding a CheckContentInfor, exposed by a getter
 * and a setter; it is null until set.
 */
package com.velsavo.android.parent.activity.newstutenterschool.respose;

import com.velsavo.android.parent.activity.newstutenterschool.model.CheckContentInfor;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class CheckContentResponse extends EmptyBean {
    private CheckContentInfor result;

    public CheckContentInfor getResult() {
        return result;
    }

    public void setResult(CheckContentInfor result) {
        this.result = result;
    }

}
