package com.velsavo.jujianglibs.model;

import java.io.Serializable;

/**
 * A picture of the home page's slides: id, title, cover and the page it opens.
 */
public class ImageInfo implements Serializable {

    private String id;
    private String title;
    private String cover;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
