/*
 * Response wrapper that inherits EmptyBean's fields and carries a list of StudentRank entries,
 * unlike MyChildRankBean, which carries one.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.List;

public class StudentRankBean extends EmptyBean {

    private List<StudentRank> result;

    public List<StudentRank> getResult() {
        return result;
    }

    public void setResult(List<StudentRank> result) {
        this.result = result;
    }
}
