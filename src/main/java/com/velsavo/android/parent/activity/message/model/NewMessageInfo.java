package com.velsavo.android.parent.activity.message.model;

import java.io.Serializable;

/**
 * One row of the message centre: a kind of message with its latest title and the unread count.
 * msgKind: 1 学校通知, 2 请假, 3 预约, 4 调课, 5 系统消息, 7 代课.
 */
@SuppressWarnings("serial")
public class NewMessageInfo implements Serializable {

    private int msgKind;
    private String title;
    private String publishTime;
    /** "" none, "2" 重要通知, "3" 紧急通知 */
    private String type = "";
    private int noRead;

    public int getMsgKind() {
        return msgKind;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public int getNoRead() {
        return noRead;
    }
}
