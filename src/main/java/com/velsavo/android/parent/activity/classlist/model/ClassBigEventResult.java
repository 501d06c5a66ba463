/*
 * Reply wrapper holding a single ClassBigEvent in result, with the other reply fields inherited
 * from EmptyBean.
 */
package com.velsavo.android.parent.activity.classlist.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ClassBigEventResult extends EmptyBean {
    private ClassBigEvent result;

    public ClassBigEvent getResult() {
        return result;
    }

    public void setResult(ClassBigEvent result) {
        this.result = result;
    }
}
