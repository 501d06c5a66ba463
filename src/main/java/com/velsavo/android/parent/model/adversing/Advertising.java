package com.velsavo.android.parent.model.adversing;

import java.io.Serializable;

/**
 * The launch ad (result of LoadingAdReq): its picture, the page it links to and, once AdService
 * has downloaded the picture, the local file.
 */
@SuppressWarnings("serial")
public class Advertising implements Serializable {

    private String id;
    private String title;
    private String cover;
    private String url;
    private String localPath;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
