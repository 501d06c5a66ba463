package com.velsavo.jujianglibs.util;

/**
 * What the login screens typed in, kept in memory while the user goes through the account
 * binding screens; cleared once the binding is done.
 */
public class LoginCache {

    private static LoginCache sInstance;
    private String mUserName;
    private String mPwd;
    private String mPersonId;
    private String mProvinceLoginBindPhone;

    public static synchronized LoginCache getInstance() {
        if (sInstance == null) {
            sInstance = new LoginCache();
        }
        return sInstance;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    /** The person id the server names when an account of the province platform is not bound yet. */
    public String getPersonId() {
        return mPersonId;
    }

    public void setPersonId(String personId) {
        mPersonId = personId;
    }

    public String getProvinceLoginBindPhone() {
        return mProvinceLoginBindPhone;
    }

    public void setProvinceLoginBindPhone(String phone) {
        mProvinceLoginBindPhone = phone;
    }

    public void clear() {
        mUserName = null;
        mPwd = null;
        mPersonId = null;
        mProvinceLoginBindPhone = null;
    }
}
