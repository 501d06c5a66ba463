package com.velsavo.android.parent.activity.develop.bean;

/**
 * One attachment of a shared homework: name, extension and address.
 */
public class AttachBean {

    private String name;
    private String ext;
    private String url;
    private String size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }
}
