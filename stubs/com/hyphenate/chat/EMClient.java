// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMClient. No IM server is reached:
// login and logout answer through the EMCallBack at once, the logged-in user is kept, and
// connection listeners hear of login. Conversations live in memory in the chat manager.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.List;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager();
    private final List<EMConnectionListener> mListeners = new ArrayList<EMConnectionListener>();
    private String mCurrentUser;
    private boolean mLoggedIn;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    /** The user logged in last, or null. */
    public synchronized String getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return mLoggedIn;
    }

    /** Logs in: an empty user name or password is refused, otherwise the user becomes current. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.trim().length() == 0) {
            callback.onError(EMError.INVALID_USER_NAME, "用户名不能为空");
            return;
        }
        if (password == null || password.length() == 0) {
            callback.onError(EMError.INVALID_PASSWORD, "密码不能为空");
            return;
        }
        List<EMConnectionListener> listeners;
        synchronized (this) {
            mCurrentUser = username.trim();
            mLoggedIn = true;
            listeners = new ArrayList<EMConnectionListener>(mListeners);
        }
        callback.onSuccess();
        for (EMConnectionListener l : listeners) {
            l.onConnected();
        }
    }

    /** Logs out; succeeds also when nobody is logged in. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            mLoggedIn = false;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        mListeners.remove(listener);
    }
}
