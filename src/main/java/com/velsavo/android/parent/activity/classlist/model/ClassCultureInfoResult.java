/*
 * Reply wrapper holding one ClassCultureInfo in result; the remaining reply fields are inherited
 * from EmptyBean.
 */
package com.velsavo.android.parent.activity.classlist.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ClassCultureInfoResult extends EmptyBean {
    private ClassCultureInfo result;


    public ClassCultureInfo getResult() {
        return result;
    }

    public void setResult(ClassCultureInfo result) {
        this.result = result;
    }
}
