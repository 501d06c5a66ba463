package com.velsavo.android.parent.model.login;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in parent as the login reply gives it (filled by Gson): the account, the session
 * token, the module rights and the children.
 */
@SuppressWarnings("serial")
public class LoginInfo implements Serializable {

    public String userId;
    public String userName;
    public String parentId;
    public String mobile;
    public String userPhoto;
    public String hxAccount;
    public String token;
    /** 权限: the codes of the modules this account may open, comma separated. */
    public String auth;
    /** 是否已绑定手机 */
    public boolean bindMoblie;
    /** 1 = a face picture is bound, 0 = none. */
    public int bindFaceFlag;
    public List<ChildrenInfo> children;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public String getToken() {
        return token;
    }

    public String getAuth() {
        return auth;
    }

    public boolean isBindMoblie() {
        return bindMoblie;
    }

    public void setBindMoblie(boolean bindMoblie) {
        this.bindMoblie = bindMoblie;
    }

    public int getBindFaceFlag() {
        return bindFaceFlag;
    }

    public void setBindFaceFlag(int bindFaceFlag) {
        this.bindFaceFlag = bindFaceFlag;
    }

    public List<ChildrenInfo> getChildren() {
        return children;
    }
}
