/*
 * Wraps a single ScoreInfoBean as its result. Unlike the sibling result classes here, it does not
 * extend EmptyBean.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

/**
 * Describe:成绩结果
 */
public class ScoreInfoResult {

    private ScoreInfoBean result;

    public ScoreInfoBean getResult() {
        return result;
    }

    public void setResult(ScoreInfoBean result) {
        this.result = result;
    }
}
