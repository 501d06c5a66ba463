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

    public String getPublishTime() {
        return publishTime;
    }

    public int getWorkTime() {
        return workTime;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public List<HisBooksInfo> getBooks() {
        return books;
    }

    public String getAttachs() {
        return attachs;
    }

    public List<String> getImages() {
        return images;
    }

    public String getSound() {
        return sound;
    }
}
