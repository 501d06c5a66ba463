/*
 * Response holder carrying one ShareHomeworkBean in its result field, read and written through the
 * accessor pair.
 */
package com.velsavo.android.parent.activity.develop.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class InforResult extends EmptyBean {

    private ShareHomeworkBean result;

    public ShareHomeworkBean getResult() {
        return result;
    }

    public void setResult(ShareHomeworkBean result) {
        this.result = result;
    }
}
