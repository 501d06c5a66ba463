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

    public void setContent(String content) {
        this.content = content;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
