/*
 * Wraps one LoginInfo as result.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class LoginBean extends EmptyBean implements Serializable {

    /**
     * Public, so callers can read or assign it directly without going through the getter or
     * setter.
     */
    public LoginInfo result;

    public LoginInfo getResult() {
        return result;
    }

    public void setResult(LoginInfo result) {
        this.result = result;
    }
}
