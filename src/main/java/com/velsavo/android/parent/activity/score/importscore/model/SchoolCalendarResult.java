/*
 * Adds to EmptyBean a single result field holding a SchoolCalendarBean, whose list of
 * ScoreSchoolCalendar entries is the actual payload.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

/**
 * Describe:学期结果对象
 */
public class SchoolCalendarResult extends EmptyBean {
    private SchoolCalendarBean result;

    public SchoolCalendarBean getResult() {
        return result;
    }

    public void setResult(SchoolCalendarBean result) {
        this.result = result;
    }
}
