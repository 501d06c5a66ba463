package com.velsavo.android.parent.activity.im;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.fragment.ConversationListFragment;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.EduBar;

/**
 * 家校沟通: the IM conversations of the parent. The list's "发起聊天" opens the contact book.
 */
@ContentViewInject(ContentViewId = R.layout.activity_im_main)
public class ImMainActivity extends BaseActivity {

    private EduBar mEduBar;
    private ConversationListFragment mConversationListFragment;

    @Override
    public void setView() {
    }

    @Override
    public void initView() {
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle(getString(R.string.home_conversation));
        mConversationListFragment = (ConversationListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fl_im_conversation);
        if (mConversationListFragment == null) {
            mConversationListFragment = new ConversationListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_im_conversation, mConversationListFragment).commit();
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    /**
     * Shows the unread message count of all conversations in the title, e.g. "沟通(3)"; no count
     * when all are read.
     */
    public void updateUnreadLabel() {
        int count = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        String title = getString(R.string.home_conversation);
        mEduBar.setTitle(count > 0 ? title + "(" + count + ")" : title);
    }
}
