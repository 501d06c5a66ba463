package com.velsavo.jujianglibs.bean;

import java.io.Serializable;

/**
 * The extra of a push message: business holds the JSON of a JPushContent.
 */
public class JPushBean implements Serializable {

    private String business;

    public String getBusiness() {
        return business;
    }
}
