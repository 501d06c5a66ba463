/*
 * Shows a chat group's announcement and lets the group's manager edit it and publish it to the
 * server. The group data arrives as a serialized ImGroupManager extra. setData fills the views
 * from it and decides manager mode by comparing its id with the logged-in chat user. The title
 * bar's send button acts as a two-state toggle whose label decides between entering edit mode and
 * publishing. Publishing and leaving both go through a confirmation dialog, and a successful
 * request returns the new text to the caller in the "announcement" result extra.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.http.reply.UpdateGroupInfoReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.model.ImGroupManager;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.MessageDialog;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.hyphenate.chat.EMClient;

/**
 * 群公告
 */
@ContentViewInject(ContentViewId = R.layout.activity_group_announcement)
public class GroupAnnouncementActivity extends BaseActivity {

    private EduBar bar;
    private EditText etAnnouncement;
    private ImageView ivHeader;
    private TextView tvName, tvDate;
    private LinearLayout noNoticeLayout,linearNoManagerMsg;
    private ScrollView hasNoticeLayout;
    /**
     * Holds the most recently shown dialog so doRequest can dismiss it after a successful publish.
     */
    private MessageDialog dialog;
    private ImGroupManager imGroupManager;
    /**
     * Set by setData; decides whether back asks for confirmation and whether touches on the text
     * field are consumed.
     */
    private boolean isManager = false;
    /**
     * Codes passed to showMsgDialog; they pick the dialog texts and what the right button does.
     */
    private static final int TYPE_EXIT = 1;
    private static final int TYPE_PUBLISH = 2;

    @Override
    public void setView() {
        bar = new EduBar(10, this);
        bar.setTitle(getString(R.string.group_announcement_label));
        // The send listener compares the button's current label with this same string to know its
        // state, so changing one without the other breaks the toggle.
        bar.mSend.setText(getString(R.string.appoin_edit));
    }

    @Override
    public void initView() {
        hasNoticeLayout = (ScrollView) getView(R.id.linear_has_notice);
        noNoticeLayout = (LinearLayout) getView(R.id.linear_no_notice);
        etAnnouncement = (EditText) getView(R.id.et_update_group_announcement);
        ivHeader = (ImageView) getView(R.id.iv_edit_teacher_image);
        tvName = (TextView) getView(R.id.tv_edit_teacher_name);
        tvDate = (TextView) getView(R.id.tv_edit_date);
        linearNoManagerMsg = (LinearLayout) getView(R.id.linear_announcement_no_manager_msg);
        ivHeader.setFocusable(true);
        ivHeader.setFocusableInTouchMode(true);
        setData();
    }

    private void setData(){
        // If the extra is absent, nothing below runs and every view keeps its layout defaults.
        imGroupManager=(ImGroupManager)getIntent().getSerializableExtra("imGroupManager");
        if(imGroupManager!=null){
            if(TextUtils.isEmpty(imGroupManager.getNotice())){
                // The placeholder is set as a hint, not real text, so the editable field stays
                // empty.
                etAnnouncement.setHint("暂无群公告");
                etAnnouncement.setGravity(Gravity.CENTER);
            }else{
                etAnnouncement.setText(imGroupManager.getNotice());
            }
            tvName.setText(imGroupManager.getName());
            tvDate.setText(imGroupManager.getPublishDate());
            ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(imGroupManager.getHeaderImage()),ivHeader);
            // A null id or one different from the logged-in chat user means non-manager mode.
            if(imGroupManager.getId()!=null && imGroupManager.getId().equals(EMClient.getInstance().getCurrentUser())){
                isManager=true;//自己就是群管理员
                // A manager always gets the editable layout, even with an empty notice, so they
                // can write the first one.
                hasNoticeLayout.setVisibility(View.VISIBLE);
                noNoticeLayout.setVisibility(View.GONE);
                linearNoManagerMsg.setVisibility(View.GONE);
            }else{
                isManager=false;
                // Non-managers lose the edit button; an empty notice shows the no-notice layout,
                // otherwise the notice plus the non-manager message.
                bar.mSend.setVisibility(View.GONE);
                if(TextUtils.isEmpty(imGroupManager.getNotice())){
                    hasNoticeLayout.setVisibility(View.GONE);
                    noNoticeLayout.setVisibility(View.VISIBLE);
                }else{
                    hasNoticeLayout.setVisibility(View.VISIBLE);
                    noNoticeLayout.setVisibility(View.GONE);
                    linearNoManagerMsg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setListener() {
        bar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Managers are asked to confirm on back even if nothing was changed.
                if(isManager){
                    showMsgDialog(TYPE_EXIT);
                }else{
                    finish();
                }
            }
        });
        bar.mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bar.mSend.getText().toString().equals(getString(R.string.appoin_edit))){
                    //编辑
                    etAnnouncement.requestFocus();
                    showKeyboard(GroupAnnouncementActivity.this,etAnnouncement);
                    // Puts the cursor after the existing text; a 12-character notice gives
                    // selection 12.
                    etAnnouncement.setSelection(etAnnouncement.getText().toString().length());
                    bar.mSend.setText(getString(R.string.back_complete));
                }else{
                    //完成
                    if(TextUtils.isEmpty(etAnnouncement.getText().toString())){
                        // Empty text stops here with a toast, so only non-empty text reaches the
                        // publish dialog.
                        ToastUtils.showShortMes(getApplicationContext(),getString(R.string.please_input_group_announce_label));
                        return;
                    }
                    showMsgDialog(TYPE_PUBLISH);
                }
            }
        });
        etAnnouncement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch (cursor, keyboard)
                // after the button switches to "complete"; returning true for non-managers
                // consumes every touch so the field cannot be edited.
                if(isManager){
                    etAnnouncement.requestFocus();
                    etAnnouncement.setSelection(etAnnouncement.getText().toString().length());
                    bar.mSend.setText(getString(R.string.back_complete));
                    return false;
                }
                return true;
            }
        });
    }

    private void showMsgDialog(final int type) {
        // An unrecognized type leaves all three texts empty.
        String content = "", leftStr = "", rightStr = "";
        if (type == TYPE_PUBLISH) {
            content = getString(R.string.im_edit_group_announcement_publish_msg);
            leftStr = getString(R.string.cancel);
            rightStr = getString(R.string.publish_label);
        } else if (type == TYPE_EXIT) {
            content = getString(R.string.sure_exit_edit);
            leftStr = getString(R.string.goahead_edit_label);
            rightStr = getString(R.string.exit_label);
        }
        dialog = new MessageDialog(getString(R.string.warming_label),
                content, leftStr, rightStr);
        dialog.setButtonLisener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onLeftClick() {
                // The left button only closes the dialog, so for the exit dialog it means keep
                // editing.
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // Publishing does not dismiss the dialog here; doRequest dismisses it only on
                // success, so it stays open when the request fails.
                if (type == TYPE_PUBLISH) {
                    //发布公告，调发布公告接口
                    doRequest();
                } else if (type == TYPE_EXIT) {
                    //退出编辑
                    dialog.dismiss();
                    GroupAnnouncementActivity.this.finish();
                }
            }
        });
        dialog.show(getFragmentManager(), "save");
    }

    @Override
    public void doRequest() {
        UpdateGroupInfoReq updateGroupInfoReq = new UpdateGroupInfoReq();
        // The request carries the group id, the current chat user as operator, and the field's
        // text as the new notice.
        updateGroupInfoReq.groupId = imGroupManager.getGroupId();
        updateGroupInfoReq.operAccount = EMClient.getInstance().getCurrentUser();
        updateGroupInfoReq.notice = etAnnouncement.getText().toString();
        new DoNetWork(this, mHttpConfig, EmptyBean.class, updateGroupInfoReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object easyMsg) {
                // A failed result does nothing here; the activity stays open with the text intact.
                if (isSuccess) {
                    ToastUtils.showShortMes(getApplicationContext(), "设置成功");
                    // Reusing the launching intent means its original extras, including
                    // imGroupManager, go back with the result alongside "announcement".
                    Intent intent = getIntent();
                    intent.putExtra("announcement", etAnnouncement.getText().toString());
                    setResult(RESULT_OK, intent);
                    dialog.dismiss();
                    finish();
                }
            }
        }).request();
    }

}
