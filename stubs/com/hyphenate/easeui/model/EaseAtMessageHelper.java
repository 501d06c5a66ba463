// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.model.EaseAtMessageHelper: the
// groups that hold a message mentioning the current user ("@me"), kept in memory.
package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    private final Set<String> mAtMeGroups = new HashSet<String>();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public synchronized void addAtMeGroup(String groupId) {
        mAtMeGroups.add(groupId);
    }

    public synchronized boolean hasAtMeMsg(String groupId) {
        return mAtMeGroups.contains(groupId);
    }

    public synchronized void removeAtMeGroup(String groupId) {
        mAtMeGroups.remove(groupId);
    }
}
