/*
 * Extends the EaseUI conversation list with a network-error banner, swipe actions to pin or delete
 * a conversation, and taps that open the matching chat. setUpView loads the local conversations,
 * hands them to the list view, and asks ImHelper for a single contact sync when any peer or group
 * is missing from the cached user data. Pinned conversation ids are kept in the
 * SetTopConversations singleton, and every swipe action ends with refresh() so the list is
 * redrawn. The banner text is set on disconnect, from the TextView bound in initView.
 */
package com.velsavo.android.parent.activity.im.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.im.ImMainActivity;
import com.velsavo.android.parent.activity.im.activity.ChatActivity;
import com.velsavo.android.parent.activity.im.activity.ContactsMainActivity;
import com.velsavo.android.parent.activity.im.bean.GroupBean;
import com.velsavo.android.parent.activity.im.bean.UserBean;
import com.velsavo.android.parent.activity.im.db.InviteMessgeDao;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.SetTopConversations;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.IMSharePUtils;
import com.hyphenate.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends EaseConversationListFragment {

	/**
	 * Bound in initView; onConnectionDisconnected writes to it, so initView must run first.
	 */
	private TextView errorText;
	/**
	 * Scratch objects reused on each pass of the setUpView loop; they only feed the lists that
	 * decide whether to sync.
	 */
	private UserBean userBean;
	private GroupBean groupBean;
	@Override
	protected void initView() {
		super.initView();
		View errorView = View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		errorItemContainer.addView(errorView);
		errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		// Copies the loaded conversations into a fresh list before handing it to the list view.
		List<EMConversation> conversations = new ArrayList<>();
		conversations.addAll(loadConversationList());

		// The current user is set before init, so the list knows who is viewing it from the start.
		conversationListView.setCurrentUser(ImHelper.getInstance().getCurrentUsernName());
		conversationListView.init(conversations);

		conversationListView.setOnMenuItemClickListener(new myOnMenuItemClickListener());
		tvToChat.setOnClickListener(MYChatOnClick);
		// Keyed by conversation user name, meaning a peer IM id or a group id; a missing key means
		// the contact or group has no cached data.
		Map<String, EaseUser> userData = IMSharePUtils.getUserData();
		List<GroupBean> groupList = new ArrayList<>();
		List<UserBean> userList = new ArrayList<>();
		if(conversations.size() != 0){
			for (int i = 0; i < conversations.size(); i++){
				// An uncached group is recorded. If its last message is a received location, the
				// sender is recorded as an unknown user too.
				if (conversations.get(i).isGroup()){
					if (userData.get(conversations.get(i).getUserName()) == null){
						groupBean = new GroupBean();
						groupBean.setGroupId(conversations.get(i)
								.getUserName());
						groupList.add(groupBean);
						EMMessage lastMessage = conversations.get(i).getLastMessage();
						if (lastMessage != null && lastMessage.getType() == EMMessage.Type.LOCATION && lastMessage.direct() == EMMessage.Direct.RECEIVE){
							userBean = new UserBean();
							userBean.setImid(lastMessage.getFrom());
							userList.add(userBean);
						}
					}
				}else{
					if (userData.get(conversations.get(i).getUserName()) == null){
						userBean = new UserBean();
						userBean.setImid(conversations.get(i).getUserName());
						userList.add(userBean);
					}
				}
			}
		}
		// The lists serve only as flags. For example, with three conversations of which one is
		// uncached, userList holds one entry and syncContacts is called once.
		if (!userList.isEmpty() || !groupList.isEmpty()){
			ImHelper.getInstance().syncContacts();
		}
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				EMConversation conversation = conversationListView.getItem(position);
				String username = conversation.getUserName();
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				if (conversation.isGroup()) {
					// Chat rooms get chatType 3 and other groups get 2; one-to-one conversations
					// send no chatType.
					if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
						intent.putExtra("chatType", 3);
					} else {
						intent.putExtra("chatType", 2);
					}

				}
				intent.putExtra("userId", username);
				startActivity(intent);
			}
		});
	}

	/**
	 * Built when the fragment is constructed, but getActivity is only called at click time, so it
	 * uses the activity attached then.
	 */
	View.OnClickListener MYChatOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getActivity(), ContactsMainActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 侧滑菜单item点击事件
	 */
	private class myOnMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Menu index 0 toggles pinning, and index 1 deletes the conversation.
			switch (index) {
				case 0: // 置顶设置
					EMConversation tobeDeleteCons = conversationListView.getItem(position);
					if (tobeDeleteCons == null) {
						return false;
					}
					if (null != SetTopConversations.getInstance()){
						// Each tap flips the state: a pinned id is removed and an unpinned one is
						// added.
						if (SetTopConversations.getInstance().getIds().contains(tobeDeleteCons.conversationId())){
							SetTopConversations.getInstance().removeId(tobeDeleteCons.conversationId());
						}else{
							SetTopConversations.getInstance().addId(tobeDeleteCons.conversationId());
						}

					}
					refresh();
					// The analytics event name differs for group and one-to-one conversations.
					MobclickAgentUtils.onEvent(tobeDeleteCons.isGroup() ? "kUMEvent_IM_ConversationSetting_Group_SetTop" : "kUMEvent_IM_ConversationSetting_Sinle_SetTop");
					return false;
				case 1:
					// 删除会话
					EMConversation tobeDeleteCons1 = conversationListView.getItem(position);
					if (tobeDeleteCons1 == null) {
						return false;
					}
					// Only group chats carry the @-me marker, so it is cleared just for them.
					if(tobeDeleteCons1.getType() == EMConversation.EMConversationType.GroupChat){
						EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons1.getUserName());
					}
					// Any exception stops the remaining deletion steps, but refresh and the
					// unread-label update below still run.
					try {
						if (null != SetTopConversations.getInstance() && null != SetTopConversations.getInstance()
								.getIds() && SetTopConversations.getInstance().getIds().contains(tobeDeleteCons1.conversationId())){
							SetTopConversations.getInstance().removeId(tobeDeleteCons1.conversationId());
						}
						EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons1.getUserName(), false);
						InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
						inviteMessgeDao.deleteMessage(tobeDeleteCons1.getUserName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					refresh();
					((ImMainActivity) getActivity()).updateUnreadLabel();
					break;
			}
			return false;
		}
	}

	@Override
	protected void onConnectionDisconnected() {
	    super.onConnectionDisconnected();
	    // With a network present, the failure is blamed on the chat server; otherwise the message
	    // reports that the network is unavailable.
	    if (NetUtils.hasNetwork(getActivity())){
	        errorText.setText(R.string.can_not_connect_chat_server_connection);
	    }else{
	        errorText.setText(R.string.the_current_network);
	    } 
	}
}
