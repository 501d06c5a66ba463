package com.velsavo.android.parent.activity.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.UserInfoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.ImGroup;
import com.hyphenate.easeui.domain.ImPerson;
import com.hyphenate.easeui.utils.IMSharePUtils;
import com.velsavo.android.parent.activity.im.bean.ContactGroupData;
import com.velsavo.android.parent.activity.im.service.SyncContactsService;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.LogUtil;

import org.xutils.DbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the IM service: logs the parent's IM account in and out, keeps the contact
 * book (classes and chat groups) in memory, and the names and pictures that the chat screens show
 * for IM users and groups.
 */
public class ImHelper {

    private static final String TAG = "ImHelper";

    private static ImHelper instance;

    /**
     * Told when the IM state changes: login, logout, a message sent or read.
     */
    public interface OnMessageUpdateListener {
        void updateMessage();
    }

    private ContactGroupData mContactGroupData;
    private OnMessageUpdateListener mMessageUpdateListener;
    private final UserProfileManager mUserProfileManager = new UserProfileManager();

    private ImHelper() {
    }

    public static synchronized ImHelper getInstance() {
        if (instance == null) {
            instance = new ImHelper();
        }
        return instance;
    }

    /**
     * Logs the parent's IM account (LoginInfo.hxAccount) in. Nothing happens without a login or an
     * IM account. When that account is logged in already, it is logged in again only if relogin.
     */
    public void loginIM(Context context, boolean relogin) {
        final LoginInfo loginInfo = ((EbmApplication) context.getApplicationContext()).getLoginInfo();
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getHxAccount())) {
            LogUtil.error(TAG, "no IM account to log in");
            return;
        }
        if (!relogin && isLoggedIn() && loginInfo.getHxAccount().equals(getCurrentUsernName())) {
            notifyMessageUpdate();
            return;
        }
        // The IM account's password is the school session token of this login.
        EMClient.getInstance().login(loginInfo.getHxAccount(), loginInfo.getToken(), new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.log(TAG, "IM login ok: " + loginInfo.getHxAccount());
                mUserProfileManager.asyncGetCurrentUserInfo(loginInfo);
                notifyMessageUpdate();
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.error(TAG, "IM login failed: " + code + " " + error);
                notifyMessageUpdate();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Logs the IM account out; the callback (may be null) hears the outcome.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                notifyMessageUpdate();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * The IM user name logged in last, or null.
     */
    public String getCurrentUsernName() {
        return EMClient.getInstance().getCurrentUser();
    }

    public ContactGroupData getContactGroupData() {
        return mContactGroupData;
    }

    /**
     * Keeps the contact book and takes the names and pictures of its chat groups and members for
     * the chat screens. null forgets the contact book and the known IM users (logout).
     */
    public void setContactGroupData(ContactGroupData contactGroupData) {
        mContactGroupData = contactGroupData;
        if (contactGroupData == null) {
            IMSharePUtils.getUserData().clear();
            return;
        }
        Map<String, EaseUser> users = IMSharePUtils.getUserData();
        DbManager dbManager = EbmApplication.getInstance().getDbManager();
        if (contactGroupData.getGroupList() != null) {
            for (ImGroup group : contactGroupData.getGroupList()) {
                if (group == null || TextUtils.isEmpty(group.getGroupId())) {
                    continue;
                }
                // Only chat groups are IM conversations; a class is a roster.
                EaseUser user = new EaseUser(group.getGroupId());
                user.setNickname(group.getGroupName());
                users.put(group.getGroupId(), user);
                putMembers(users, membersOf(group, dbManager));
            }
        }
        if (contactGroupData.getClasses() != null) {
            for (ImGroup group : contactGroupData.getClasses()) {
                if (group != null) {
                    putMembers(users, membersOf(group, dbManager));
                }
            }
        }
    }

    /**
     * The members the server sent with the group, else those stored for it.
     */
    private List<ImPerson> membersOf(ImGroup group, DbManager dbManager) {
        if (group.getMembers() != null) {
            return group.getMembers();
        }
        if (dbManager != null) {
            try {
                List<ImPerson> stored = group.getMembers(dbManager);
                if (stored != null) {
                    return stored;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<ImPerson>();
    }

    private void putMembers(Map<String, EaseUser> users, List<ImPerson> members) {
        for (ImPerson person : members) {
            if (person == null || TextUtils.isEmpty(person.getImid())) {
                continue;
            }
            EaseUser user = new EaseUser(person.getImid());
            user.setNickname(TextUtils.isEmpty(person.getNickName()) ? person.getUserName() : person.getNickName());
            users.put(person.getImid(), user);
        }
    }

    /**
     * Loads the contact book stored by the last sync, when none is in memory yet, so the screens
     * show it before syncContacts brings the server's.
     */
    public void updateContact() {
        if (mContactGroupData != null) {
            return;
        }
        DbManager dbManager = EbmApplication.getInstance().getDbManager();
        if (dbManager == null) {
            return;
        }
        try {
            List<ImGroup> stored = dbManager.selector(ImGroup.class).findAll();
            if (stored == null || stored.isEmpty()) {
                return;
            }
            List<ImGroup> classes = new ArrayList<ImGroup>();
            List<ImGroup> groups = new ArrayList<ImGroup>();
            for (ImGroup group : stored) {
                if ("class".equals(group.getContactsType())) {
                    classes.add(group);
                } else if ("group".equals(group.getContactsType())) {
                    groups.add(group);
                }
            }
            ContactGroupData data = new ContactGroupData();
            data.setClasses(classes);
            data.setGroupList(groups);
            setContactGroupData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the contact book from the school server in the background (SyncContactsService);
     * its listeners hear when it is done. Nothing happens before a login.
     */
    public void syncContacts() {
        EbmApplication app = EbmApplication.getInstance();
        if (app == null || app.getLoginInfo() == null) {
            return;
        }
        app.startService(new Intent(app, SyncContactsService.class));
    }

    public void setMessageUpdateListener(OnMessageUpdateListener listener) {
        mMessageUpdateListener = listener;
    }

    /**
     * Tells the listener that the IM state or the messages changed.
     */
    public void notifyMessageUpdate() {
        if (mMessageUpdateListener != null) {
            mMessageUpdateListener.updateMessage();
        }
    }

    public UserProfileManager getUserProfileManager() {
        return mUserProfileManager;
    }

    /**
     * The logged-in parent as the chat screens show them.
     */
    public static class UserProfileManager {

        /**
         * Takes the parent's name and picture for their IM user and keeps the login for the chat
         * screens.
         */
        public void asyncGetCurrentUserInfo(LoginInfo loginInfo) {
            if (loginInfo == null) {
                return;
            }
            EbmApplication app = EbmApplication.getInstance();
            if (app != null) {
                UserInfoHelper.getInstance(app).putUserInfo(new Gson().toJson(loginInfo));
            }
            if (!TextUtils.isEmpty(loginInfo.getHxAccount())) {
                EaseUser user = new EaseUser(loginInfo.getHxAccount());
                user.setNickname(loginInfo.getUserName());
                IMSharePUtils.getUserData().put(loginInfo.getHxAccount(), user);
            }
        }
    }
}
