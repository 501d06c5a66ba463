package com.velsavo.android.parent.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velsavo.android.parent.activity.newstutenterschool.model.NewStuLoginInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.jujianglibs.util.SharedPreUtil;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.Bmob;
import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the logged-in parent, the children and which child is chosen, and
 * copies the chosen child's ids into the Common fields that every request sends.
 */
public class EbmApplication extends Application {

    /** 人脸识别引擎的 appId/key: no licence is made for this build, so they stay empty. */
    public static String arcAppid = "";
    public static String arcKey = "";

    private static final String KEY_CHILD_INDEX = "current_child_index";
    private static final String KEY_CHILD_SID = "current_child_sid";

    private static EbmApplication sInstance;

    /** Whether the IM account is logged in (HomeFragment keeps it up to date). */
    public boolean isImLoggedIn;

    private LoginInfo mLoginInfo;
    /** The new-student (enrolment) login, a NewStuLoginInfo. */
    private NewStuLoginInfo mNewStudentLoginInfo;
    private List<ChildrenInfo> mListChildInfo = new ArrayList<ChildrenInfo>();
    private int mCurrentChildIndex = -1;
    private String mCurrentChildSId;
    private String mAuth;
    /** 每个孩子(按序号)的未读消息数 */
    private Map<Integer, Integer> mMsgMap = new HashMap<Integer, Integer>();
    private DbManager mDbManager;

    public static EbmApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Bmob.initialize(this, "");
        JPushInterface.init(this);
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 调试时在登录页选过的服务器地址
        String debugIp = SharedPreUtil.getStringShared(SharedPreUtil.SERVER_IP, this);
        if (!TextUtils.isEmpty(debugIp)) {
            com.velsavo.jujianglibs.Common.REAL_IP = debugIp;
        }
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
    }

    /** The new-student account's login; its token is the one the enrolment screens send. */
    public void setNewStudentLoginInfo(NewStuLoginInfo info) {
        mNewStudentLoginInfo = info;
        if (info != null) {
            com.velsavo.jujianglibs.Common.setToken(info.getToken());
        }
    }

    public List<ChildrenInfo> getListChildInfo() {
        return mListChildInfo;
    }

    public void setListChildInfo(List<ChildrenInfo> list) {
        mListChildInfo = list == null ? new ArrayList<ChildrenInfo>() : list;
    }

    /** The chosen child's position in the children list; kept across starts. */
    public int getCurrentChildIndex() {
        if (mCurrentChildIndex < 0) {
            mCurrentChildIndex = SharedPreUtil.getIntShared("iwl_loginvalue", KEY_CHILD_INDEX, this);
        }
        return mCurrentChildIndex;
    }

    public void setCurrentChildIndex(int index) {
        mCurrentChildIndex = index;
        SharedPreUtil.setIntShared(KEY_CHILD_INDEX, index, this);
    }

    /** The sid of the child chosen when setBodyFileParam last ran (kept across starts). */
    public String getCurrentChildSId() {
        if (mCurrentChildSId == null) {
            mCurrentChildSId = SharedPreUtil.getStringShared(KEY_CHILD_SID, this);
        }
        return mCurrentChildSId;
    }

    /** The chosen child, or null when there is none at the chosen index. */
    public ChildrenInfo getCurrentChildrenInfo() {
        int index = getCurrentChildIndex();
        if (mListChildInfo == null || index < 0 || index >= mListChildInfo.size()) {
            return null;
        }
        return mListChildInfo.get(index);
    }

    /**
     * Copies the chosen child's ids (child, child user, class, school) into the Common fields of
     * the app and of the library, which every request sends.
     */
    public void setBodyFileParam() {
        ChildrenInfo child = getCurrentChildrenInfo();
        if (child == null) {
            return;
        }
        String classId = null;
        String schoolId = null;
        if (child.getChildClazz() != null) {
            classId = child.getChildClazz().getCid();
            schoolId = child.getChildClazz().getSchoolId();
        }
        com.velsavo.android.parent.Common.childId = child.getSid();
        com.velsavo.android.parent.Common.studentId = child.getSid();
        com.velsavo.android.parent.Common.childUserId = child.getUid();
        com.velsavo.android.parent.Common.classId = classId;
        com.velsavo.android.parent.Common.schoolId = schoolId;
        com.velsavo.jujianglibs.Common.childId = child.getSid();
        com.velsavo.jujianglibs.Common.childUserId = child.getUid();
        com.velsavo.jujianglibs.Common.classId = classId;
        com.velsavo.jujianglibs.Common.schoolId = schoolId;
        com.velsavo.android.parent.activity.appoin.utils.AppoinUtils.isMajorParent = "1".equals(child.major);
        mCurrentChildSId = child.getSid();
        SharedPreUtil.setStringShared(KEY_CHILD_SID, child.getSid() == null ? "" : child.getSid(), this);
    }

    public String getAuth() {
        return mAuth;
    }

    public void setAuth(String auth) {
        mAuth = auth;
    }

    public Map<Integer, Integer> getMsgMap() {
        return mMsgMap;
    }

    /** The account the parent logs in with (the phone number), else the bound mobile. */
    public String getUserPhoneNumber() {
        String account = "1".equals(SharedPreUtil.getStringShared("logintype", this))
                ? SharedPreUtil.getStringShared("province_username", this)
                : SharedPreUtil.getStringShared("username", this);
        if (TextUtils.isEmpty(account) && mLoginInfo != null) {
            account = mLoginInfo.getMobile();
        }
        return account;
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The local database (IM contacts and groups). */
    public synchronized DbManager getDbManager() {
        if (mDbManager == null) {
            DbManager.DaoConfig config = new DbManager.DaoConfig().setDbName("ebm_parent.db");
            mDbManager = x.getDb(config);
        }
        return mDbManager;
    }
}
