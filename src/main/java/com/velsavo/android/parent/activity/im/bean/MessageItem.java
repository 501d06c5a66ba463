package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;

/**
 * One row of a chat list: the text it shows.
 */
public class MessageItem implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
