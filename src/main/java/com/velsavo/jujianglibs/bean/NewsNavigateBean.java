package com.velsavo.jujianglibs.bean;

import java.util.List;

/**
 * The reply to the news columns request.
 */
public class NewsNavigateBean extends EmptyBean {

    private List<NewsNavigateInfo> result;

    public List<NewsNavigateInfo> getResult() {
        return result;
    }
}
