/*
 * Shows the settings for a single IM conversation, identified by the "imId" intent extra: the
 * peer's name and avatar, a do-not-disturb switch, a pin-to-top switch and a clear-history action.
 * initView presets both switches, looks up the local conversation and starts doRequest to fetch
 * the member's details. The switches are preset from the per-user disabled id list and the shared
 * top-id set. setListener needs the switch views that initView assigns, and each toggle writes the
 * updated list or set back. Tapping the avatar opens ContactsInfoActivity, but only after the
 * details request has filled mUserInfo.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.im.bean.MemberDetailBean;
import com.velsavo.android.parent.activity.im.bean.MemberDetailInfoBean;
import com.velsavo.android.parent.http.reply.GetMemberDetailReg;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.LogUtil;
import com.velsavo.jujianglibs.util.MessageDialog;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.widget.switchbutton.SwitchButton;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.SetTopConversations;

import java.util.ArrayList;
import java.util.List;

/**
 * 沟通详情
 */
@ContentViewInject(ContentViewId = R.layout.activity_chat_detail)
public class ChatDetailActivity extends BaseActivity {
    private Activity mActivity;

    private TextView mTvName;
    private CircleImageView mCivPhoto;
    private SwitchButton mSwitchNoRemind;
    private SwitchButton mSwitchStick;

    /**
     * Stays null until doRequest succeeds with a non-null result, so the avatar click handler must
     * check it.
     */
    private MemberDetailInfoBean mUserInfo;

    /**
     * May be null, so clearSingleHistory checks it before clearing.
     */
    private EMConversation conversation;
    private String mImId;
    private String currentUsernName;
    /**
     * IM ids muted for the current account, loaded and saved through SharedPreUtil under
     * currentUsernName; it can be null when nothing is stored yet, and the no-remind listener then
     * creates it.
     */
    private List<String> disabledIDs;

    @Override
    public void initView() {
        mActivity = this;

        // The account name is read first because the muted list is stored per account.
        currentUsernName = ImHelper.getInstance().getCurrentUsernName();
        disabledIDs = SharedPreUtil.getDisable(mActivity, currentUsernName);

        mImId = getIntent().getStringExtra("imId");

        EduBar edubar = new EduBar(4, this);
        edubar.hideGrayLine();
        edubar.setTitle("沟通详情");

        mTvName = (TextView) getView(R.id.tv_name);
        TextView mTvCleanChatRecord = (TextView) getView(R.id.tv_clean_chat_record);

        mTvCleanChatRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {        //清空聊天记录

                MessageDialog mMessageDialog = new MessageDialog("提示",
                        "确定清空沟通记录吗？", "取消", "确定");
                mMessageDialog.setButtonLisener(new MessageDialog.OnMessageDialogListener() {

                    @Override
                    public void onRightClick() {
                        clearSingleHistory();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
                mMessageDialog.show(ChatDetailActivity.this.getFragmentManager(), "clean_record");
            }
        });

        mSwitchStick = (SwitchButton) getView(R.id.switch_stick);
        mSwitchNoRemind = (SwitchButton) getView(R.id.switch_no_remind);
        mCivPhoto = (CircleImageView) getView(R.id.civ_icon);

        // Presets the no-remind switch, so a stored muted id shows as on when the page opens.
        if(disabledIDs != null && disabledIDs.size() != 0) {
            if(disabledIDs.contains(mImId)) {
                mSwitchNoRemind.setChecked(true);
            }
        }

        // Looked up as a one-to-one chat; the result is kept only so clearSingleHistory can clear
        // it.
        conversation = EMClient.getInstance().chatManager().
                getConversation(mImId, EMConversation.EMConversationType.Chat);

        // Sticky is on when any stored top id equals this conversation's id, which is the IM id.
        if(SetTopConversations.getInstance().getIds().size() != 0) {
            for(String id : SetTopConversations.getInstance().getIds()) {
                if(id.equals(mImId)) {
                    mSwitchStick.setChecked(true);
                }
            }
        }

        mCivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Details arrive asynchronously, so a tap before the request finishes, or after it
                // fails, only shows a toast.
                if(mUserInfo != null) {
                    Intent mIntent = new Intent(mActivity, ContactsInfoActivity.class);
                    // The keys "type" and "userId" match ContactsInfoActivity.TYPE and USER_ID, so
                    // that page looks the member up by user id rather than by IM id.
                    mIntent.putExtra("type", mUserInfo.getUserType());
                    mIntent.putExtra("userId", mUserInfo.getUserId());
                    startActivity(mIntent);
                } else {
                    Tools.showToast("获取用户信息失败", getApplicationContext());
                }
            }
        });

        doRequest();

        MobclickAgentUtils.onEvent("kUMEvent_IM_Entrance_ConversationSetting_Single");
    }

    @Override
    public void setListener() {
        mSwitchNoRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The list may still be null when no muted ids were stored, so it is created on
                // first use.
                if(disabledIDs == null){
                    disabledIDs = new ArrayList<>();
                }

                // Turning the switch on appends this IM id; turning it off removes it only when
                // present.
                if (isChecked) {
                    disabledIDs.add(mImId);
                } else if(disabledIDs.contains(mImId)) {
                    disabledIDs.remove(mImId);
                }
                // The whole list is written back on every toggle, replacing the stored copy for
                // this account.
                SharedPreUtil.setDisable(disabledIDs, mActivity, currentUsernName);

                MobclickAgentUtils.onEvent("kUMEvent_IM_ConversationSetting_Sinle_SetNoDisturb");
            }
        });

        mSwitchStick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The IM id is the conversation id, so the state is stored even before a local
                // conversation exists.
                try {
                    // Top state lives in the shared SetTopConversations singleton; any exception
                    // from it is only logged, so the switch can show a state that was not stored.
                    if(isChecked) {
                        SetTopConversations.getInstance().addId(mImId);
                    } else {
                        if(SetTopConversations.getInstance().getIds().contains(mImId)) {
                            SetTopConversations.getInstance().removeId(mImId);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(getApplicationContext().getClass().getSimpleName(), e.toString());
                }
                MobclickAgentUtils.onEvent("kUMEvent_IM_ConversationSetting_Sinle_SetTop");
            }
        });

    }

    @Override
    public void setView() {
    }

    /**
     * The toast and event are sent even when there is no local conversation to clear.
     */
    private void clearSingleHistory() {
        if (conversation != null)
            conversation.clearAllMessages(); //删除此会话的聊天信息
        // Nothing here refreshes any list on screen; it only reports the result.
        Toast.makeText(this, R.string.messages_are_empty, Toast.LENGTH_SHORT).show();
        MobclickAgentUtils.onEvent("kUMEvent_IM_ConversationSetting_Sinle_ClearMessages");
    }

    /**
     * Sends only the IM id, because that is all this page receives in its intent.
     */
    @Override
    public void doRequest() {
        GetMemberDetailReg reg = new GetMemberDetailReg();
        reg.imid = mImId;

        new DoNetWork(mActivity, mHttpConfig, MemberDetailBean.class, reg, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean success, Object result) {

                // On failure nothing is changed, so the name view keeps its layout text.
                if (success) {
                    try {
                        MemberDetailBean mMemberDetailBean = (MemberDetailBean) result;
                        if (mMemberDetailBean != null) {
                            mUserInfo = mMemberDetailBean.getResult();

                            if (mUserInfo != null) {
                                // User type "1" shows the plain user name; every other type builds
                                // a name from the linked students and the relation.
                                if("1".equals(mUserInfo.getUserType())) {
                                    mTvName.setText(mUserInfo.getUserName());
                                } else {
                                    // Example: details with student names "A" and "B" and relation
                                    // "Mother" give "A、B的Mother"; with no detail list the name is
                                    // set to an empty string.
                                    StringBuffer sb = new StringBuffer();

                                    if (mUserInfo.getDetail() != null) {
                                        for (int i = 0; i < mUserInfo.getDetail().size(); i++) {
                                            MemberDetailInfoBean.DetailBean temp = mUserInfo.getDetail().get(i);
                                            if (temp != null) {
                                                if (i > 0) {
                                                    sb.append("、");
                                                }
                                                sb.append(temp.getStuName());
                                            }
                                        }
                                        sb.append("的");
                                        sb.append(mUserInfo.getRelation());
                                    }

                                    mTvName.setText(sb.toString());
                                }

                                // The operator image path is completed into a full address before
                                // the avatar is loaded.
                                ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(mUserInfo.getOperImg()), mCivPhoto);
                            } else {
                                // With no result body, the raw IM id is shown as the name.
                                mTvName.setText(mImId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).request("正在加载数据...");
    }
}
