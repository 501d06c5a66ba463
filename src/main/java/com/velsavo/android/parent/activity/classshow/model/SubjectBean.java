/*
 * Carries the subject list in a result field on the shared EmptyBean base, in the same shape as
 * the other list wrappers here.
 */
package com.velsavo.android.parent.activity.classshow.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.ArrayList;

/******************************
 * 课堂表现评价科目实体类
 ******************************/
public class SubjectBean extends EmptyBean {

    /**
     * Null until assigned, not an empty list.
     */
    public ArrayList<SubjectInfo> result;

    public ArrayList<SubjectInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<SubjectInfo> result) {
        this.result = result;
    }
}
