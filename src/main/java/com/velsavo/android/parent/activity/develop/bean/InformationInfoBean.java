package com.velsavo.android.parent.activity.develop.bean;

/**
 * One headline news item: title, summary, cover image, page address, upload time and clicks.
 */
public class InformationInfoBean {

    private String id;
    private String title;
    private String content;
    private String cover;
    private String url;
    private String uploadTime;
    private int top;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public int getTop() {
        return top;
    }
}
