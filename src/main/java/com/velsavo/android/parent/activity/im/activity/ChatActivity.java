package com.velsavo.android.parent.activity.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.IMSharePUtils;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.ImConstant;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.EduBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation with one person or a group: its messages, oldest first, and a box to send text.
 * Opened with "userId" (the person's IM id or the group id) and, for a group, "chatType" 2 (3 for
 * a chat room). The bar's setting button opens the conversation's details.
 */
@ContentViewInject(ContentViewId = R.layout.activity_chat)
public class ChatActivity extends BaseActivity {

    private static final int TYPE_ME = 0;
    private static final int TYPE_OTHER = 1;

    private EduBar mEduBar;
    private ListView mLvMessages;
    private EditText mEtInput;
    private TextView mTvSend;

    private String mToChatId;
    private int mChatType;
    private EMConversation mConversation;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private MessageAdapter mAdapter;

    @Override
    public void setView() {
    }

    @Override
    public void initView() {
        mToChatId = getIntent().getStringExtra(ImConstant.EXTRA_USER_ID);
        mChatType = getIntent().getIntExtra(ImConstant.EXTRA_CHAT_TYPE, ImConstant.CHATTYPE_SINGLE);
        mEduBar = new EduBar(3, this);
        mLvMessages = (ListView) getView(R.id.lv_chat_message);
        mEtInput = (EditText) getView(R.id.et_chat_input);
        mTvSend = (TextView) getView(R.id.tv_chat_send);
        EMConversation.EMConversationType type;
        if (mChatType == ImConstant.CHATTYPE_GROUP) {
            type = EMConversation.EMConversationType.GroupChat;
        } else if (mChatType == ImConstant.CHATTYPE_CHATROOM) {
            type = EMConversation.EMConversationType.ChatRoom;
        } else {
            type = EMConversation.EMConversationType.Chat;
        }
        mConversation = EMClient.getInstance().chatManager().getConversation(mToChatId, type, true);
        mAdapter = new MessageAdapter();
        mLvMessages.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(mEtInput.getText().toString());
            }
        });
        mEduBar.mSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (mChatType == ImConstant.CHATTYPE_SINGLE) {
                    intent = new Intent(ChatActivity.this, ChatDetailActivity.class);
                    intent.putExtra("imId", mToChatId);
                } else {
                    intent = new Intent(ChatActivity.this, GroupChatDetailActivity.class);
                    intent.putExtra("groupId", mToChatId);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void doRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name may have come with a contact sync, and the messages may have been cleared in
        // the details.
        EaseUser user = IMSharePUtils.getUserData().get(mToChatId);
        mEduBar.setTitle(user != null ? user.getNickname() : mToChatId);
        refreshMessages();
    }

    /**
     * Sends the text to the person or group; blank text is not sent, nor anything while the IM
     * account is not logged in.
     */
    private void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content.trim())) {
            Tools.showToast("请输入消息内容", getApplicationContext());
            return;
        }
        if (!ImHelper.getInstance().isLoggedIn()) {
            Tools.showToast(R.string.can_not_connect_chat_server_connection, getApplicationContext());
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, mToChatId);
        if (mChatType == ImConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (mChatType == ImConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        mEtInput.setText("");
        refreshMessages();
    }

    /**
     * Shows the conversation's messages, marks them read and tells the home screen.
     */
    private void refreshMessages() {
        mMessages.clear();
        mMessages.addAll(mConversation.getAllMessages());
        mConversation.markAllMessagesAsRead();
        mAdapter.notifyDataSetChanged();
        if (!mMessages.isEmpty()) {
            mLvMessages.setSelection(mMessages.size() - 1);
        }
        ImHelper.getInstance().notifyMessageUpdate();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).direct() == EMMessage.Direct.SEND ? TYPE_ME : TYPE_OTHER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            boolean mine = getItemViewType(position) == TYPE_ME;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(mine
                        ? R.layout.item_im_chat_me_message_layout
                        : R.layout.item_im_chat_other_message_layout, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(mine ? R.id.tv_my_message : R.id.tv_other_message);
            if (message.getBody() instanceof EMTextMessageBody) {
                text.setText(((EMTextMessageBody) message.getBody()).getMessage());
            } else {
                text.setText(message.getType() == EMMessage.Type.IMAGE ? "[图片]" : "[暂不支持的消息]");
            }
            return convertView;
        }
    }
}
