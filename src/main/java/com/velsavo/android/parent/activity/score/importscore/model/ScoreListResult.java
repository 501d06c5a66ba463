/*
 * Extends EmptyBean with one result field of type ScoreListBean, read through getResult and
 * replaced through setResult.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ScoreListResult extends EmptyBean{
    private ScoreListBean result;

    public ScoreListBean getResult() {
        return result;
    }

    public void setResult(ScoreListBean result) {
        this.result = result;
    }
}
