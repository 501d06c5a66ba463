package com.velsavo.jujianglibs.bean;

import java.io.Serializable;

/**
 * What a push message is about: type (homework, attendance, notice ...).
 */
public class JPushContent implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
