/*
 * String keys and small integer codes for the chat screens, gathered in a class that extends
 * EaseConstant so callers reach both the inherited constants and these through one name.
 */
package com.velsavo.android.parent.activity.im;

import com.hyphenate.easeui.EaseConstant;

public class ImConstant extends EaseConstant {
	// user changed in another device
	public static final String ACCOUNT_CONFLICT = "conflict";
	// user removed from server side
	public static final String ACCOUNT_REMOVED = "account_removed";
	// contact changed
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	// group changed
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	
	/**
	 * Fixed item identifier strings, distinct from one another so each can be told apart by
	 * equality.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/**
	 * The four group type codes are the distinct values 1 to 4.
	 */
	public static final int GROUP_TYPE_CLAEESE = 1;
	public static final int GROUP_TYPE_GRADE = 2;
	public static final int GROUP_TYPE_DEPARTMENT = 3;
	public static final int GROUP_TYPE_TEACHER = 4;
}
