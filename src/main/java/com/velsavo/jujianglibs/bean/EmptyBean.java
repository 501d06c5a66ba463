package com.velsavo.jujianglibs.bean;

import java.io.Serializable;

/**
 * The reply envelope that every endpoint answers with: {"status": 1, "msg": "...", "result": ...}.
 * status 1 is success; STATUS_RELOGIN and the others below ask the screen to act; any other
 * status is a refusal with msg. Subclasses add the result field of their own type.
 */
public class EmptyBean implements Serializable {

    public static final int STATUS_OK = 1;
    public static final int STATUS_RELOGIN = -1;
    public static final int STATUS_OTHER_ACCOUNT_BIND = -2;
    public static final int STATUS_OTHER_ACCOUNT_REGISTER = -3;
    public static final int STATUS_PROVINCE_RELOGIN = -4;

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
