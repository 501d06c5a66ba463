package com.velsavo.android.parent.activity.dayhomework.model;

import java.util.List;

/**
 * The homework of the detail screen. workTime is minutes (0 no limit); attachs is a JSON list
 * of files; images and sound are the older form of the same attachments.
 */
public class InformationBookInfo {

    private long id;
    private String subjectName;
    private String publishTime;
    private int workTime;
    private String teacherImg;
    private List<HisBooksInfo> books;
    private String attachs;
    private List<String> images;
    private String sound;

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

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public List<HisBooksInfo> getBooks() {
        return books;
    }

    public void setBooks(List<HisBooksInfo> books) {
        this.books = books;
    }

    public String getAttachs() {
        return attachs;
    }

    public void setAttachs(String attachs) {
        this.attachs = attachs;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
