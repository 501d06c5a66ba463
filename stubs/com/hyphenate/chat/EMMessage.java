// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMMessage: one chat message, kept in
// memory in its conversation.
package com.hyphenate.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private static final AtomicLong sIds = new AtomicLong(System.currentTimeMillis());

    private final Type mType;
    private final Direct mDirect;
    private ChatType mChatType = ChatType.Chat;
    private Status mStatus = Status.CREATE;
    private String mFrom;
    private String mTo;
    private EMMessageBody mBody;
    private long mMsgTime = System.currentTimeMillis();
    private final String mMsgId = String.valueOf(sIds.incrementAndGet());
    private boolean mUnread;

    private EMMessage(Type type, Direct direct) {
        mType = type;
        mDirect = direct;
        mUnread = direct == Direct.RECEIVE;
    }

    /** A text message to a user, or to a group after setChatType. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.mTo = to;
        message.mFrom = EMClient.getInstance().getCurrentUser();
        message.mBody = new EMTextMessageBody(content);
        return message;
    }

    /** A message that has come in; it counts as unread until read. */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public Type getType() {
        return mType;
    }

    public Direct direct() {
        return mDirect;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public Status status() {
        return mStatus;
    }

    /**
     * In this stub setStatus is package-private, while the SDK's EMMessage has a public setStatus.
     * Code outside com.hyphenate.chat cannot change a status, so a new message stays CREATE here.
     */
    void setStatus(Status status) {
        mStatus = status;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public void addBody(EMMessageBody body) {
        mBody = body;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }
}
