/*
 * Reply wrapper holding one ClassHonorBean in result, with the other reply fields inherited from
 * EmptyBean.
 */
package com.velsavo.android.parent.activity.classlist.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ClassHonorResult extends EmptyBean {

    private ClassHonorBean result;

    public ClassHonorBean getResult() {
        return result;
    }

    public void setResult(ClassHonorBean result) {
        this.result = result;
    }
}
