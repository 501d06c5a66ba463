package com.velsavo.jujianglibs.bean;

import java.util.List;
import java.io.Serializable;

/**
 * A headline of the education news (the slides at the top): title, cover pictures, page address.
 */
public class NewsEduTopBean implements Serializable {

    private String title;
    private List<String> covers;
    private String url;

    public String getTitle() {
        return title;
    }

    public List<String> getCovers() {
        return covers;
    }

    public String getUrl() {
        return url;
    }
}
