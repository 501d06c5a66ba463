package com.velsavo.jujianglibs.bean;

import java.util.List;
import java.io.Serializable;

/**
 * A news item of a list: title, cover pictures, source, publish time, page address.
 */
public class NewsItem implements Serializable {

    private String title;
    private List<String> covers;
    private String source;
    private String publishTime;
    private String url;

    public String getTitle() {
        return title;
    }

    public List<String> getCovers() {
        return covers;
    }

    public String getSource() {
        return source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getUrl() {
        return url;
    }
}
