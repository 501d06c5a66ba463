// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.EaseConstant: the intent extras
// and chat types that open a chat screen (the conversation list sends "userId" and "chatType").
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
}
