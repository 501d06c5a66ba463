/*
 * Wraps the rows of one score sheet page; data stays null unless filled.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

import java.util.List;

/**
 * Describe:成绩单的一页。
 */
public class ScoreListBean {
    private List<ScoreList> data;

    public List<ScoreList> getData() {
        return data;
    }
}
