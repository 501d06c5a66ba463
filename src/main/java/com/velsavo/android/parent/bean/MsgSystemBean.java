/*
 * Wraps one MsgSystemInfo as result; the public field and setResult write the same slot, and
 * getResult returns whatever was last stored.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.activity.message.model.MsgSystemInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class MsgSystemBean extends EmptyBean implements Serializable {

    public MsgSystemInfo result;

    public MsgSystemInfo getResult() {
        return result;
    }

    public void setResult(MsgSystemInfo result) {
        this.result = result;
    }
}
