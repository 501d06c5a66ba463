/*
 * Wraps an ArrayList of NewMessageInfo as result.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.activity.message.model.NewMessageInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageBean extends EmptyBean implements Serializable {

    /**
     * Public as well as reachable through the getter and setter, so a direct assignment replaces
     * the list exactly as setResult would.
     */
    public ArrayList<NewMessageInfo> result;

    public ArrayList<NewMessageInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<NewMessageInfo> result) {
        this.result = result;
    }
}
