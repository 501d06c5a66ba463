// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.domain.SetTopConversations: the
// ids of the conversations pinned to the top of the conversation list, kept in memory.
package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

public class SetTopConversations {

    private static final SetTopConversations INSTANCE = new SetTopConversations();

    private final List<String> mIds = new ArrayList<String>();

    public static SetTopConversations getInstance() {
        return INSTANCE;
    }

    /** The pinned conversation ids, pinned last first (a copy). */
    public synchronized List<String> getIds() {
        return new ArrayList<String>(mIds);
    }

    public synchronized void addId(String id) {
        mIds.remove(id);
        mIds.add(0, id);
    }

    public synchronized void removeId(String id) {
        mIds.remove(id);
    }
}
