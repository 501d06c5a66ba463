package com.velsavo.jujianglibs.bean;

/**
 * The reply to a news list request.
 */
public class NewsItemGetter extends EmptyBean {

    private NewsItemBean result;

    public NewsItemBean getResult() {
        return result;
    }
}
