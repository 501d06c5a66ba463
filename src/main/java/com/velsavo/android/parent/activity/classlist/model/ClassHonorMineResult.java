/*
 * Holds one ClassHonorMineBean in a public result field that the accessors also reach.
 */
package com.velsavo.android.parent.activity.classlist.model;

public class ClassHonorMineResult {

    public ClassHonorMineBean result;

    public ClassHonorMineBean getResult() {
        return result;
    }

    public void setResult(ClassHonorMineBean result) {
        this.result = result;
    }
}
