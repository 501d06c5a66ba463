/*
 * Reply wrapper holding one ClassStudentInfoBean in result; the other reply fields come from
 * EmptyBean.
 */
package com.velsavo.android.parent.activity.classlist.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ClassStudentInfoResult extends EmptyBean {

    private ClassStudentInfoBean result;

    public ClassStudentInfoBean getResult() {
        return result;
    }

    public void setResult(ClassStudentInfoBean result) {
        this.result = result;
    }

}
