package com.velsavo.android.parent.activity.dayhomework.model;

import java.util.List;

/**
 * The homework part of a list row (latest or history): subject, publish time, books and images.
 */
public class HisEduHomeWorkInfo {

    private long id;
    private String subjectName;
    private String autoPublishTime;
    private List<HisBooksInfo> books;
    private List<String> images;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getAutoPublishTime() {
        return autoPublishTime;
    }

    public List<HisBooksInfo> getBooks() {
        return books;
    }

    public List<String> getImages() {
        return images;
    }
}
