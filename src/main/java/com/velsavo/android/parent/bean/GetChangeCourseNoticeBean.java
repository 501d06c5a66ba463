/*
 * Wraps an ArrayList of GetChangeCourseNoticeInfo as result; since the field is typed ArrayList,
 * setResult accepts only that class or a subclass, not any List.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.model.GetChangeCourseNoticeInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetChangeCourseNoticeBean extends EmptyBean implements Serializable {
    private ArrayList<GetChangeCourseNoticeInfo> result;

    public ArrayList<GetChangeCourseNoticeInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<GetChangeCourseNoticeInfo> result) {
        this.result = result;
    }
}
