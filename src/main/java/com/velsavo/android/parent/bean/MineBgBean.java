/*
 * Wraps one MineBg as result; unlike the other beans here it does not extend EmptyBean.
 */
package com.velsavo.android.parent.bean;

import java.io.Serializable;

public class MineBgBean implements Serializable {
    private MineBg result;

    public MineBg getResult() {
        return result;
    }

    public void setResult(MineBg result) {
        this.result = result;
    }

}
