/*
 * Shows and edits the settings of one group chat, whose id comes from the "groupId" intent extra.
 * initView restores the mute and pin switches from local storage, wires the click and toggle
 * handlers, and calls initBaseData. initBaseData fetches the members and group details from the
 * server, then fills the grid, labels and logo and builds the imGroupManager snapshot. The name,
 * announcement and logo screens report back through onActivityResult. For a new logo,
 * uploadGroupHeaderReq uploads the file and then updateInfo posts the returned URL. imGroupManager
 * stays null until a fetch succeeds with a non-empty member list, so owner-only actions do nothing
 * before that.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.im.adapter.GroupChatDetailAdapter;
import com.velsavo.android.parent.activity.im.bean.GroupMemberListBean;
import com.velsavo.android.parent.activity.im.bean.MembersInfoBean;
import com.velsavo.android.parent.http.reply.GetGroupMemberReg;
import com.velsavo.android.parent.http.reply.UpdateGroupInfoReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.model.ImGroupManager;
import com.velsavo.jujianglibs.picture.PhotoWallActivity;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.LogUtil;
import com.velsavo.jujianglibs.util.MessageDialog;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.velsavo.jujianglibs.widget.BottomPopupWindow;
import com.velsavo.jujianglibs.widget.UnScrollGridView;
import com.velsavo.jujianglibs.widget.switchbutton.SwitchButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.ImGroup;
import com.hyphenate.easeui.domain.SetTopConversations;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentViewInject(ContentViewId = R.layout.activity_group_chat_detail)
public class GroupChatDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the name and announcement editors, read in onActivityResult; they must
     * stay distinct from TAKE_PICTURE, CHOOSE_PICTURE and CROP below, which share the same switch.
     */
    private static final int UPDATE_NAME = 10001;
    private static final int UPDATE_ANNOUNCEMWNT = 10002;
    private Activity mActivity;
    private String groupId;
    private EduBar mEduBar;
    private String currentUsernName;
    /**
     * Ids of the groups the current user has muted, loaded per user from SharedPreUtil and written
     * back whole after every toggle of sbMessage.
     */
    private List<String> disabledGroups;
    private SwitchButton sbMessage;
    private SwitchButton sbSetTopMessage;
    /**
     * Starts as an empty list in initView so the span lookup can read its size, then is replaced
     * by the server's member list in initBaseData.
     */
    private List<MembersInfoBean> list;
    private GroupChatDetailAdapter adapter;
    private UnScrollGridView gridview;
    private GridLayoutManager manager;
    private ImageView ivArrowHeader, ivImage;
    private LinearLayout linearGroupImage;
    private TextView tvNoSetImage, tvGroupName, tvGroupAnnouncement, tvAllGroupMember;
    private LinearLayout rlGroupAnnouncement;
    private RelativeLayout rlGroupName;
    private EMConversation conversation;
    private GroupMemberListBean bean;
    /**
     * Snapshot of owner and notice data from the last successful fetch, used for the owner checks
     * in onClick, as the extra for GroupAnnouncementActivity, and for the group id in updateInfo.
     */
    private ImGroupManager imGroupManager;

    @Override
    public void setView() {

    }

    @Override
    public void initView() {
        mActivity = this;
        currentUsernName = ImHelper.getInstance().getCurrentUsernName();
        // The mute list is keyed by the current user name, so each account on the device keeps its
        // own list.
        disabledGroups = SharedPreUtil.getDisable(mActivity, currentUsernName);

        groupId = getIntent().getStringExtra("groupId");

        mEduBar = new EduBar(4, this);
        mEduBar.hideGrayLine();
        mEduBar.setTitle("沟通信息");

        gridview = (UnScrollGridView) getView(R.id.gridview);
        tvAllGroupMember = (TextView) getView(R.id.tv_all_group_member);
        rlGroupName = (RelativeLayout) getView(R.id.rl_group_name);
        tvGroupName = (TextView) getView(R.id.tv_group_name);
        rlGroupAnnouncement = (LinearLayout) getView(R.id.rl_group_announcement);
        tvGroupAnnouncement = (TextView) getView(R.id.tv_group_announcement);
        linearGroupImage = (LinearLayout) getView(R.id.linear_group_image);
        tvNoSetImage = (TextView) getView(R.id.tv_noset_group_image);
        ivArrowHeader = (ImageView) getView(R.id.iv_arrow);
        TextView tvDestoryGroup = (TextView) getView(R.id.tv_clean_chat_record);
        ivImage = (ImageView) getView(R.id.iv_group_image);
        sbMessage = (SwitchButton) getView(R.id.sb_message);
        sbSetTopMessage = (SwitchButton) getView(R.id.sb_settop_message);

        // The mute switch is checked only when this group's id is in the stored list and otherwise
        // keeps its default; both switches are restored before their listeners are attached below.
        if (disabledGroups != null && disabledGroups.size() != 0) {
            if (disabledGroups.contains(groupId)) {
                sbMessage.setChecked(true);
            }
        }

        // getConversation can give null when no local conversation exists for this group, which is
        // why clearGroupHistory checks it before clearing.
        conversation = EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat);
        //判断置顶状态
        if (SetTopConversations.getInstance().getIds().size() != 0) {
            for (String id : SetTopConversations.getInstance().getIds()) {
                if (id.equals(groupId)) {
                    sbSetTopMessage.setChecked(true);
                }
            }
        }

        tvAllGroupMember.setOnClickListener(this);
        tvDestoryGroup.setOnClickListener(this);
        rlGroupAnnouncement.setOnClickListener(this);
        linearGroupImage.setOnClickListener(this);
        rlGroupName.setOnClickListener(this);

        sbMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // A null list and an empty list are both replaced by a new ArrayList, so the add
                // below never runs on a null reference.
                if (disabledGroups == null || disabledGroups.size() == 0) {
                    disabledGroups = new ArrayList<>();
                }

                if (isChecked) {//拒收
                    disabledGroups.add(groupId);
                } else {//接收
                    // remove takes out one occurrence of the id, and the contains check leaves the
                    // list unchanged when the group was not muted.
                    if (disabledGroups.contains(groupId)) {//判断这个list集合中是否存在当前id
                        disabledGroups.remove(groupId);
                    }
                }

                // The whole list is saved after every change, so the stored state always matches
                // the switch.
                SharedPreUtil.setDisable(disabledGroups, mActivity, currentUsernName);
                MobclickAgentUtils.onEvent("kUMEvent_IM_ConversationSetting_Group_SetNoDisturb");
            }
        });

        sbSetTopMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The group id is the conversation id, so it is used directly and the state is
                // stored even before a local conversation exists.
                try {
                    // Failures from the shared pin store are only logged, and the switch stays in
                    // its new position.
                    if (isChecked) {
                        SetTopConversations.getInstance().addId(groupId);
                    } else {
                        if (SetTopConversations.getInstance().getIds().contains(groupId)) {
                            SetTopConversations.getInstance().removeId(groupId);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(getApplicationContext().getClass().getSimpleName(), e.toString());
                }
                MobclickAgentUtils.onEvent("kUMEvent_IM_ConversationSetting_Group_SetTop");
            }
        });

        // Three columns; the lookup gives the full row to the position one past the last member.
        // For example, with 5 members, positions 0 to 4 take one column each and position 5 spans
        // all 3.
        manager = new GridLayoutManager(GroupChatDetailActivity.this, 3);
        list = new ArrayList<>();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // list is read at lookup time, so after initBaseData replaces it the lookup
                // follows the new member count.
                if (position == list.size()) {
                    return manager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only member entries open the contact page, passing their user type and id; any
                // other object the adapter returns is ignored.
                Object object = gridview.getItemAtPosition(i);
                if (object instanceof MembersInfoBean) {
                    MembersInfoBean m = (MembersInfoBean) object;
                    Intent intent = new Intent(mActivity, ContactsInfoActivity.class);
                    intent.putExtra("type", m.getUserType());
                    intent.putExtra("userId", m.getUserId());
                    startActivity(intent);
                }
            }
        });

        initBaseData();
        MobclickAgentUtils.onEvent("kUMEvent_IM_Entrance_ConversationSetting_Group");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doRequest() {

    }


    /**
     * Loads the group from the server once per screen opening. A failed call leaves the screen in
     * its initial state. A success with no members also leaves the labels unset and imGroupManager
     * null.
     */
    public void initBaseData() {
        GetGroupMemberReg reg = new GetGroupMemberReg();
        reg.groupId = groupId;
        new DoNetWork(mActivity, mHttpConfig, GroupMemberListBean.class, reg, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object o) {
                if (isSuccess) {
                    try {
                        bean = (GroupMemberListBean) o;
                        list = bean.getResult().getMembers();
                        if (list != null && !list.isEmpty()) {
                            adapter = new GroupChatDetailAdapter(mActivity, list);
                            gridview.setAdapter(adapter);
                            tvGroupName.setText(bean.getResult().getGroupName());
                            tvGroupAnnouncement.setText(bean.getResult().getNotice());
                            // Both counts come from the fetched list; with 12 members, the member
                            // link and the title each end in "(12)".
                            tvAllGroupMember.setText("全部群成员" + "(" + list.size() + ")");
                            mEduBar.setTitle("沟通信息" + "(" + list.size() + ")");
                            // A non-empty logo path is turned into a full address by Tools and
                            // shown; an empty one hides the image and shows the "not set" text
                            // instead.
                            if (!TextUtils.isEmpty(bean.getResult().getLogo())) {
                                ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(bean.getResult().getLogo()), ivImage);
                                ivImage.setVisibility(View.VISIBLE);
                                tvNoSetImage.setVisibility(View.GONE);
                            } else {
                                ivImage.setVisibility(View.GONE);
                                tvNoSetImage.setVisibility(View.VISIBLE);
                            }

                            // The arrow that marks the logo as editable is shown only when the
                            // signed-in IM user is the group owner. INVISIBLE keeps its layout
                            // space for everyone else.
                            if (EMClient.getInstance().getCurrentUser().equals(bean.getResult().getOwnerImid())) {
                                ivArrowHeader.setVisibility(View.VISIBLE);
                            } else {
                                ivArrowHeader.setVisibility(View.INVISIBLE);
                            }

                            // Built only on this success path; every later owner check and
                            // updateInfo rely on it being non-null.
                            imGroupManager = new ImGroupManager();
                            imGroupManager.setId(bean.getResult().getOwnerImid());
                            imGroupManager.setName(bean.getResult().getOwnerName());
                            imGroupManager.setHeaderImage(bean.getResult().getOwnerImg());
                            imGroupManager.setNotice(bean.getResult().getNotice());
                            imGroupManager.setPublishDate(bean.getResult().getNoticeUpdateTime());
                            imGroupManager.setGroupId(bean.getResult().getGroupId());
                            imGroupManager.setGroupName(bean.getResult().getGroupName());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).request("正在加载数据...");
    }

    /**
     * Clears only the locally stored messages, and only when a local conversation exists; the
     * confirmation toast and event are sent either way.
     */
    private void clearGroupHistory() {
        if (conversation != null) {
            conversation.clearAllMessages();
        }
        Toast.makeText(this, R.string.messages_are_empty, Toast.LENGTH_SHORT).show();
        MobclickAgentUtils.onEvent("kUMEvent_IM_ConversationSetting_Group_ClearMessages");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean_chat_record://清空记录
                // Only the right-hand confirm button clears the history; the left button just
                // closes the dialog.
                MessageDialog dialog = new MessageDialog("提示", "确定清空沟通记录吗？", "取消", "确定");
                dialog.setButtonLisener(new MessageDialog.OnMessageDialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        clearGroupHistory();
                    }
                });
                dialog.show(getFragmentManager(), "clean_record");
                break;
            case R.id.rl_group_announcement:
                // The owner with no notice yet goes straight to the editor. Everyone else,
                // including the owner once a notice exists, gets the announcement page with the
                // snapshot, and that extra is null if the data has not loaded.
                if (imGroupManager != null && imGroupManager.getId() != null
                        && imGroupManager.getId().equals(EMClient.getInstance().getCurrentUser())
                        && TextUtils.isEmpty(imGroupManager.getNotice())) {
                    Intent intent2 = new Intent(mActivity, EditGroupAnnouncementActivity.class);
                    intent2.putExtra("groupId", groupId);
                    startActivityForResult(intent2, UPDATE_ANNOUNCEMWNT);
                } else {
                    Intent intent3 = new Intent(mActivity, GroupAnnouncementActivity.class);
                    intent3.putExtra("imGroupManager", imGroupManager);
                    startActivityForResult(intent3, UPDATE_ANNOUNCEMWNT);
                }
                break;
            case R.id.rl_group_name:
                // The name editor opens for any member; a RESULT_OK reply with a "name" extra
                // replaces the label in onActivityResult.
                Intent intent4 = new Intent(mActivity, GroupNameActivity.class);
                intent4.putExtra("groupId", groupId);
                startActivityForResult(intent4, UPDATE_NAME);
                break;
            case R.id.tv_all_group_member:
                MobclickAgentUtils.onEvent("kUMEvent_IM_ConversationSetting_Group_GroupMemberLook");
                // Members are passed to the next screen as one Gson JSON string; before a
                // successful load the list is empty, so a toast is shown instead.
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(mActivity, AllGroupMemberActivity.class);
                    String aa = new Gson().toJson(list);
                    intent.putExtra("members", aa);
                    startActivity(intent);
                } else {
                    Tools.showToast("无法获取群成员列表", getApplicationContext());
                }
                break;
            case R.id.linear_group_image:
                // Only the group owner can change the logo, and the only call passes true, so both
                // picker paths report under CROP. Clicks by other members, or before data loads,
                // do nothing.
                if (imGroupManager != null && imGroupManager.getId() != null) {
                    if (imGroupManager.getId().equals(EMClient.getInstance().getCurrentUser())) {
                        setGroupImage(true);
                    }
                }
                break;
        }
    }

    private static final int TAKE_PICTURE = 1030;//照相
    private static final int CHOOSE_PICTURE = 1040;//相册
    private static final int CROP = 1050;//裁剪

    /**
     * 设置群头像
     */
    private void setGroupImage(final boolean isCrop) {
        // Offers camera or album as the image source; the third item has no action.
        BottomPopupWindow window = new BottomPopupWindow(this, null, null);
        window.setOnPickTypeSelectListener(new BottomPopupWindow.OnPickTypeSelectListener() {

            // Set by each pick method just before startActivityForResult, so it always holds the
            // code of the latest launch.
            int requestCode;

            @Override
            public void threeItemOnClick() {

            }

            @Override
            public void byCamera() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String fileName = "im_group_image.jpg";
                // With isCrop, the photo goes to a file named after the current millisecond time,
                // for example 123456.jpg. That name is saved under "im_group_image" in the "im"
                // preferences so onActivityResult can find the file. Without isCrop, the fixed
                // name im_group_image.jpg is used.
                if (isCrop) {
                    requestCode = CROP;
                    SharedPreferences sharedPreferences = getSharedPreferences("im", Context.MODE_PRIVATE);
                    fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("im_group_image", fileName);
                    editor.commit();
                } else {
                    requestCode = TAKE_PICTURE;
                }
                // The camera app writes the picture to this file under Common.CACHEPATH instead of
                // returning it in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Common.CACHEPATH, fileName)));
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void byAlbum() {
                // The album path asks PhotoWallActivity for at most one image and uses the same
                // CROP code when isCrop is true.
                if (isCrop) {
                    requestCode = CROP;
                } else {
                    requestCode = CHOOSE_PICTURE;
                }

                Intent intent = new Intent();
                intent.setClass(GroupChatDetailActivity.this, PhotoWallActivity.class);
                intent.putExtra("select_limit", 1);
                startActivityForResult(intent, requestCode);
            }
        });
        window.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UPDATE_NAME:
                    if (data != null) {
                        tvGroupName.setText(data.getStringExtra("name"));
                    }
                    break;
                case UPDATE_ANNOUNCEMWNT:
                    if (data != null) {
                        tvGroupAnnouncement.setText(data.getStringExtra("announcement"));
                    }
                    break;
                // CROP results come from both sources. An album reply carries a JSON array of
                // paths under "StringObj", and each path is uploaded. A camera reply without data
                // falls back to the file name saved in preferences.
                case CROP:
                    if (data != null) {
                        String stringObj = data.getStringExtra("StringObj");
                        if (!TextUtils.isEmpty(stringObj)) {
                            Gson gson = new Gson();
                            List<String> path = gson.fromJson(stringObj, new TypeToken<List<String>>() {
                            }.getType());
                            if (path != null && path.size() != 0) {
                                for (String cb : path) {
                                    uploadGroupHeaderReq(cb);
                                }
                            } else {
                                Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences("im", Context.MODE_PRIVATE);
                        String imgPath = sharedPreferences.getString("im_group_image", "");
                        // The path is rebuilt by plain concatenation. It matches the path used at
                        // capture time only when CACHEPATH ends with a separator, and it is just
                        // CACHEPATH if no name was saved.
                        String imlogo = Common.CACHEPATH + imgPath;
                        uploadGroupHeaderReq(imlogo);
                    }
                    break;
            }
        }
    }

    /**
     * 更新 图片
     */
    private void updateInfo(final String logo) {
        // Reads the group id from imGroupManager, which the owner-only logo path has already set.
        UpdateGroupInfoReq req = new UpdateGroupInfoReq();
        req.groupId = imGroupManager.getGroupId();
        req.operAccount = EMClient.getInstance().getCurrentUser();
        req.logo = logo;
        // On success the new logo is shown at once and written to the locally stored ImGroup row,
        // so readers of that table see it too. A failure only shows a toast and leaves the old
        // logo.
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object o) {
                if (isSuccess) {
                    ToastUtils.showShortMes(getApplicationContext(), "设置成功");
                    ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(logo), ivImage);
                    ivImage.setVisibility(View.VISIBLE);
                    tvNoSetImage.setVisibility(View.GONE);
                    try {
                        // Only the first row with this group id is updated; if there is no row,
                        // nothing is saved and no row is created.
                        ImGroup imGroup = app.getDbManager().selector(ImGroup.class).where("groupId", "=", imGroupManager.getGroupId()).findFirst();
                        if (imGroup != null) {
                            imGroup.setLogo(logo);
                            app.getDbManager().saveOrUpdate(imGroup);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShortMes(getApplicationContext(), "设置失败");
                }
            }
        }).request(true, "提交中...");
    }

    /**
     * 图片上传
     */
    private void uploadGroupHeaderReq(final String logo) {
        // The file is sent with the child, class and school ids from the app-wide Common values as
        // form fields, under the IM_CIRCLE_IMAGE module.
        File file = new File(logo);
        Map<String, String> map = new HashMap<>();
        map.put("childId", com.velsavo.android.parent.Common.childId);
        map.put("childUserId", com.velsavo.android.parent.Common.childUserId);
        map.put("classId", com.velsavo.android.parent.Common.classId);
        map.put("schoolId", com.velsavo.android.parent.Common.schoolId);
        FileUploadUtil fileUploadUtil = new FileUploadUtil(GroupChatDetailActivity.this, null, null, file, null, map, FileUploadUtil.FileUploadModule.IM_CIRCLE_IMAGE);
        fileUploadUtil.setOnFileUploadCallBack(new FileUploadUtil.OnFileUploadCallBack() {
            @Override
            public void onUploadStart(Object o) {

            }

            @Override
            public void onUploadProgress(float v, long l, Object o) {

            }

            @Override
            public void onUploadFinish(Object o) {

            }

            @Override
            public void onUploadResponse(boolean b, List<FileInfo> list, Object _object) {
                // Setting a logo takes two steps: this upload returns a hosted URL, and the first
                // FileInfo URL in the reply is then passed to updateInfo to set it as the group
                // logo.
                if (b) {
                    final String url = list.get(0).getUrl();
                    updateInfo(url);
                } else {
                    ToastUtils.showShortMes(GroupChatDetailActivity.this, "上传失败");
                }
            }
        });
        fileUploadUtil.upload();
    }
}
