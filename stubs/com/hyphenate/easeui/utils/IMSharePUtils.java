// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.utils.IMSharePUtils: the known IM
// users (nickname, avatar) by user name, kept in memory; callers add to the map they get.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMSharePUtils {

    private static final Map<String, EaseUser> USERS = new ConcurrentHashMap<String, EaseUser>();

    public static Map<String, EaseUser> getUserData() {
        return USERS;
    }
}
