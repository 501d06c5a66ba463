/*
 * Wraps one NoticeNumInfo as result through a plain getter and setter; the value is kept by
 * reference and is null until set.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.model.NoticeNumInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class GetNoticeNumBean extends EmptyBean implements Serializable {

    private NoticeNumInfo result;

    public NoticeNumInfo getResult() {
        return result;
    }

    public void setResult(NoticeNumInfo result) {
        this.result = result;
    }
}
