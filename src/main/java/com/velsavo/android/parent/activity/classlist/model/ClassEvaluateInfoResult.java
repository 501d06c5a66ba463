/*
 * Holds one ClassEvaluateInfoBean in result; this wrapper does not extend EmptyBean.
 */
package com.velsavo.android.parent.activity.classlist.model;

public class ClassEvaluateInfoResult {

    private ClassEvaluateInfoBean result;

    public ClassEvaluateInfoBean getResult() {
        return result;
    }

    public void setResult(ClassEvaluateInfoBean result) {
        this.result = result;
    }
}
