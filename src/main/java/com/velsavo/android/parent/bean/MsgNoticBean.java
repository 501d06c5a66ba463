/*
 * Wraps one MsgNoticInfo as result in a public field that also has a getter and setter; it is null
 * until assigned either way.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.activity.message.model.MsgNoticInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class MsgNoticBean extends EmptyBean implements Serializable {

    public MsgNoticInfo result;

    public MsgNoticInfo getResult() {
        return result;
    }

    public void setResult(MsgNoticInfo result) {
        this.result = result;
    }
}
