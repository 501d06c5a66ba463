// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMConversation: a single chat, group
// chat or chat room with its messages, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String mId;
    private final EMConversationType mType;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    EMConversation(String id, EMConversationType type) {
        mId = id;
        mType = type;
    }

    /** The user id of a single chat, or the group or room id. */
    public String conversationId() {
        return mId;
    }

    /** Same as conversationId. */
    public String getUserName() {
        return mId;
    }

    public EMConversationType getType() {
        return mType;
    }

    public boolean isGroup() {
        return mType != EMConversationType.Chat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(mMessages);
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : mMessages) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : mMessages) {
            m.setUnread(false);
        }
    }

    /** Deletes every message of this conversation. */
    public synchronized void clearAllMessages() {
        mMessages.clear();
    }

    /** Adds a message at the end, as when it is sent or has come in. */
    public synchronized void appendMessage(EMMessage message) {
        mMessages.add(message);
    }
}
