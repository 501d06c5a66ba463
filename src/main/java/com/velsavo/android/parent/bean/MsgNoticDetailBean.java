/*
 * Wraps one MsgNoticDetail as result; the field is public, so code may assign it directly instead
 * of calling setResult, with the same effect.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.activity.message.model.MsgNoticDetail;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class MsgNoticDetailBean extends EmptyBean implements Serializable {

    public MsgNoticDetail result;

    public MsgNoticDetail getResult() {
        return result;
    }

    public void setResult(MsgNoticDetail result) {
        this.result = result;
    }
}
