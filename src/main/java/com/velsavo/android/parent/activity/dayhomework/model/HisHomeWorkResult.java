package com.velsavo.android.parent.activity.dayhomework.model;

import java.util.List;

/**
 * One page of the history homework list.
 */
public class HisHomeWorkResult {

    private int pageCount;
    private List<StudentsInfo> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<StudentsInfo> getData() {
        return data;
    }
}
