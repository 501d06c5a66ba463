package com.velsavo.jujianglibs.bean;

import java.util.List;
import java.io.Serializable;

/**
 * A page of news items and the number of pages.
 */
public class NewsItemBean implements Serializable {

    private List<NewsItem> data;
    private int pageCount;

    public List<NewsItem> getData() {
        return data;
    }

    public int getPageCount() {
        return pageCount;
    }
}
