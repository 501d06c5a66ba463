/*
 * Shows one contact's details from the fragment arguments: a phone label chosen by the teacher and
 * multi-parent flags, an optional classes row, a masked phone number, and a button that opens a
 * chat. onCreateView runs initView, initData and setListener in that order, since the last two use
 * the widget fields bound by initView. The call icon is hidden by initData, but its click handler
 * still asks for the CALL_PHONE permission. PermissionGen routes the result through
 * onRequestPermissionsResult to the method annotated for request code 10000, which either dials or
 * offers the settings screen.
 */
package com.velsavo.android.parent.activity.im.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.Bmob;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.im.activity.ChatActivity;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.util.DialogUtil;
import com.velsavo.jujianglibs.util.PermissionUtil;
import com.velsavo.jujianglibs.util.UIUtil;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ContactsInfoFragment extends BaseFragment {
    public static final String ALBUM = "album";
    /**
     * 用户账号
     */
    public static final String USER_ID = "user_id";

    /**
     * 环信ID
     */
    public static final String IM_ID = "im_id";
    /**
     * 是否为教师
     */
    public static final String IS_TEACHER = "is_teacher";
    /**
     * 手机号码
     */
    public static final String PHONE_NUMBER = "phone_number";
    /**
     * 班级
     */
    public static final String CLASSES = "classes";
    /**
     * Argument key for a boolean; when true the label becomes the generic parent-phone text, and
     * the classes row keeps whatever visibility the layout gives it.
     */
    public static final String IS_MULITI_PARENT = "is_muliti";

    /**
     * Argument key for a name that replaces the phone label, read only when the contact is neither
     * a teacher nor a multi-parent entry.
     */
    public static final String PARENT_NAME = "parent_name";

    private TextView mTvPhoneLabel;
    private TextView mTvPhone;
    private ImageView mIvPhoneCall;
    private TextView mTvClassesLabel;
    private TextView mTvClasses;
    private RelativeLayout mRlClasses;
    private LinearLayout mLlCircle;
    private TextView mTvChat;
    /**
     * Host activity captured in initView; it is the Context for the chat Intent.
     */
    private Context mActivity;
    private String mPhoneNumber;
    private View line;
    /**
     * IM id from the arguments; when null or empty, the chat button shows a toast instead of
     * opening a chat.
     */
    private String mImId;
    private boolean isTeacher;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.oa_contacts_info_fragment, null);
        initView(view);
        initData();
        setListener();
        return view;
    }

    private void initView(View view) {
        mActivity = getActivity();
        mTvPhoneLabel = (TextView) view.findViewById(R.id.tv_phone_label);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mIvPhoneCall = (ImageView) view.findViewById(R.id.iv_phone_call);
        mTvClassesLabel = (TextView) view.findViewById(R.id.tv_classes_label);
        mTvClasses = (TextView) view.findViewById(R.id.tv_classes);
        line = view.findViewById(R.id.v_line);
        mRlClasses = (RelativeLayout) view.findViewById(R.id.rl_contacts_info_calsses);
        mLlCircle = (LinearLayout) view.findViewById(R.id.ll_circle);
        mTvChat = (TextView) view.findViewById(R.id.tv_send_message);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            mImId = arguments.getString(IM_ID);
            isTeacher = arguments.getBoolean(IS_TEACHER, false);
            // Teachers get the teacher-phone label, plus a classes row that shows only when
            // CLASSES is non-empty; the divider line follows the row's visibility.
            if (isTeacher) {
                mTvPhoneLabel.setText("教师手机");
                String classes = arguments.getString(CLASSES);
                if (!TextUtils.isEmpty(classes)) {
                    mRlClasses.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    mTvClasses.setText(classes);
                    mTvClassesLabel.setText("任课班级");
                } else {
                    mRlClasses.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            } else {
                // A multi-parent entry changes only the label and touches neither the classes row
                // nor the divider.
                boolean isMuliti = arguments.getBoolean(IS_MULITI_PARENT, false);
                if (isMuliti) {
                    mTvPhoneLabel.setText("家长手机");
                } else {
                    String parentName = arguments.getString(PARENT_NAME);
                    // With no name given, the label keeps the layout's text.
                    if (!TextUtils.isEmpty(parentName)) {
                        mTvPhoneLabel.setText(parentName);
                    }
                    String classes = arguments.getString(CLASSES);
                    if (!TextUtils.isEmpty(classes)) {
                        mRlClasses.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        mTvClasses.setText(classes);
                        mTvClassesLabel.setText("孩子所在班级");
                    } else {
                        mRlClasses.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
            }
            mPhoneNumber = arguments.getString(PHONE_NUMBER);
            try {
                // Keeps the first 3 characters and everything from index 9 on, e.g. "13812345678"
                // becomes "138******78". A null number or one shorter than 9 characters throws;
                // the catch leaves the phone text as the layout set it.
                mTvPhone.setText(mPhoneNumber.substring(0, 3) + "******"
                                + mPhoneNumber.substring(9, mPhoneNumber.length()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hidden whenever arguments exist; with no arguments, the icon keeps its layout
            // visibility.
            mIvPhoneCall.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mIvPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10000 must match the @PermissionSuccess and @PermissionFail
                // annotations below, or neither handler runs.
                PermissionGen.needPermission(ContactsInfoFragment.this, 10000, new String[]{"android.permission.CALL_PHONE"});
            }
        });
        mTvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mImId)){
                    Tools.showToast("对方账号还未完善，暂不支持与其沟通",Bmob.getApplicationContext());
                } else {
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    // Only the IM id is passed and no chatType extra is set, the same as
                    // ConversationListFragment does for one-to-one conversations.
                    intent.putExtra("userId", mImId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, PermissionGen would never learn the result, so neither
        // annotated method would be called.
        PermissionGen.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    @PermissionSuccess(requestCode = 10000)
    public void doCallPhone(){
        // A toast reports an invalid number whenever toPhone returns false, for example when
        // mPhoneNumber is null.
        if (!PermissionUtil.toPhone(getActivity(), mPhoneNumber)) {
            Tools.showToast(R.string.oa_contacts_info_phonenumber_error, Bmob.getApplicationContext());
        }
    }

    @PermissionFail(requestCode = 10000)
    public void doCallPhoneFail() {
        // On denial, the right button opens the app's permission settings, while the left button
        // only dismisses the dialog.
        DialogUtil.showPermissionDialog(getActivity(), UIUtil.getText(R.string.permission_call_phone_title), UIUtil.getText(R.string.permission_call_phone), new DialogUtil.OnBtnClickListener() {
            @Override
            public void onRightClick() {
                PermissionUtil.toPermissonSetting(getActivity());
            }

            @Override
            public void onLeftClick() {
            }
        });
    }
}
