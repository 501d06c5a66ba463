/*
 * Response type for the new homework request. Its class is passed to DoNetWork, and
 * NewHomeworkFragment hands the result list straight to HomeWorkAdapter, null included.
 */
package com.velsavo.android.parent.activity.dayhomework.bean;

import com.velsavo.android.parent.activity.dayhomework.model.StudentsInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.ArrayList;

public class GetHomeWorkBean extends EmptyBean {
    private ArrayList<StudentsInfo> result;

    public ArrayList<StudentsInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<StudentsInfo> result) {
        this.result = result;
    }
}
