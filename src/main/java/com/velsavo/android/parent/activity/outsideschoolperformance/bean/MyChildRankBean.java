/*
 * Response wrapper that inherits EmptyBean's fields and carries one StudentRank as its result.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class MyChildRankBean extends EmptyBean {

    private StudentRank result;

    public StudentRank getResult() {
        return result;
    }

    public void setResult(StudentRank result) {
        this.result = result;
    }

}
