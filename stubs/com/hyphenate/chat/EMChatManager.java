// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMChatManager: the conversations of the
// logged-in user, kept in memory. A sent message is added to its conversation at once.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    /** Conversations by id, per user. */
    private final Map<String, Map<String, EMConversation>> mByUser =
            new HashMap<String, Map<String, EMConversation>>();
    /** Conversations removed from the list but whose messages were kept, per user. */
    private final Map<String, Map<String, EMConversation>> mHiddenByUser =
            new HashMap<String, Map<String, EMConversation>>();

    EMChatManager() {
    }

    private Map<String, EMConversation> of(Map<String, Map<String, EMConversation>> all) {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> map = all.get(key);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            all.put(key, map);
        }
        return map;
    }

    /** The current user's conversations by id (a copy). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(of(mByUser));
    }

    /** The conversation with the id, made (empty) when there is none yet. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, true);
    }

    /** The conversation with the id; made (empty) when there is none yet and createIfNotExists. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        Map<String, EMConversation> map = of(mByUser);
        EMConversation conversation = map.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = of(mHiddenByUser).remove(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
            }
            map.put(id, conversation);
        }
        return conversation;
    }

    /** Removes the conversation; its messages are dropped only when deleteMessages is true. */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation removed = of(mByUser).remove(id);
        if (removed != null && !deleteMessages) {
            of(mHiddenByUser).put(id, removed);
        }
        return removed != null;
    }

    /** Sends a message: it is added to the conversation of its receiver as sent. */
    public void sendMessage(EMMessage message) {
        EMConversation.EMConversationType type;
        switch (message.getChatType()) {
            case GroupChat:
                type = EMConversation.EMConversationType.GroupChat;
                break;
            case ChatRoom:
                type = EMConversation.EMConversationType.ChatRoom;
                break;
            default:
                type = EMConversation.EMConversationType.Chat;
                break;
        }
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        getConversation(message.getTo(), type).appendMessage(message);
    }
}
