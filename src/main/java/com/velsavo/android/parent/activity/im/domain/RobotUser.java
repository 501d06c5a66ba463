/*
 * EaseUser whose name is lowercased first; a null username throws NullPointerException.
 */
package com.velsavo.android.parent.activity.im.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username){
        super(username.toLowerCase());
    }
}
