// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.domain.EaseUser: an IM user with
// the nickname that chat screens show.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String mUsername;
    private String mNickname;

    public EaseUser(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }

    /** The nickname, or the user name when none is set. */
    public String getNickname() {
        return mNickname == null ? mUsername : mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }
}
