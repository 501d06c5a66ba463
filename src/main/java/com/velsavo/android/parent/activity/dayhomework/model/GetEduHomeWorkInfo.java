package com.velsavo.android.parent.activity.dayhomework.model;

import java.util.List;

/**
 * A homework as HomeWorkResult lists it.
 */
public class GetEduHomeWorkInfo {

    private long id;
    private String subjectName;
    private String publishTime;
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

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public List<HisBooksInfo> getBooks() {
        return books;
    }

    public void setBooks(List<HisBooksInfo> books) {
        this.books = books;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
