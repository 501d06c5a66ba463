package com.velsavo.android.parent.activity.dayhomework.model;

/**
 * One book entry of a homework: the text the teacher set for it.
 */
public class HisBooksInfo {

    private String content;
    private String bookName;

    public String getContent() {
        return content;
    }
}
