/*
 * Wraps one CourseModel as result, stored and returned by reference through a plain getter and
 * setter, and null until first set.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.model.course.CourseModel;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class CourseBean extends EmptyBean implements Serializable {
    private CourseModel result;

    public CourseModel getResult() {
        return result;
    }

    public void setResult(CourseModel result) {
        this.result = result;
    }
}
