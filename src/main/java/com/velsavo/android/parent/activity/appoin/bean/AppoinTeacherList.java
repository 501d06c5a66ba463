/*
 * Holds a list of AppoinTeacher objects in its result field, exposed through a plain getter and
 * setter. Unlike the other holders, it extends no class.
 */
package com.velsavo.android.parent.activity.appoin.bean;

import com.velsavo.android.parent.activity.appoin.model.AppoinTeacher;

import java.util.List;

public class AppoinTeacherList {

    private List<AppoinTeacher> result;

    public List<AppoinTeacher> getResult() {
        return result;
    }

    public void setResult(List<AppoinTeacher> result) {
        this.result = result;
    }
}
