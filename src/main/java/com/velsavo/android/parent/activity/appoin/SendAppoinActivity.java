/*
 * Lets a parent create or edit an appointment with a teacher, then either submit it or save it as
 * a draft. onCreate builds the views and wires the listeners. When editing, it then fills the form
 * from JSON passed under EDIT_PARAM. The teacher comes back from the chooser activity, the time
 * from a date picker and a plate number from the vehicle dialog callback; text edits and choosing
 * a teacher set isModify. submitAppoint checks the fields, builds one request with status 1 for
 * submit or 0 for save, and finishes with RESULT_OK once the server returns a result.
 */
package com.velsavo.android.parent.activity.appoin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.appoin.model.AppoinSendInfo;
import com.velsavo.android.parent.activity.appoin.model.AppoinTeacher;
import com.velsavo.android.parent.activity.appoin.model.SendInfo;
import com.velsavo.android.parent.http.reply.AppointCreateReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.DatePick;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SaveWarningDialog;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.velsavo.jujianglibs.util.VehicleDialog;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.ContainsEmojiEditText;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 预约发起页面
 */
public class SendAppoinActivity extends BaseActivity implements VehicleDialog.CarNumber {
    /**
     * Intent extra key whose value is an AppoinSendInfo serialized as JSON; when it is missing or
     * empty the page starts as a new appointment.
     */
    public static final String EDIT_PARAM = "edit_data";
    public static final int RESULT_SEND_CODE = 0X270B;
    public static final int RESULT_EDIT = 0X374;
    /**
     * Shown in the teacher avatar through mDefaultOptions when the photo URI is empty or fails to
     * load.
     */
    private final int DEFAULT_ICON = R.drawable.default_head_icon;
    private ContainsEmojiEditText mEtPlace, mEtContent;
    private TextView mTextInfo;
    private Button mMore;
    private ScrollView mScrollView;
    private EduBar mEduBar;
    private ImageButton mBackButton;
    private RelativeLayout rlAppoinTime;
    private TextView tvTime;
    private RelativeLayout mRlAddTeacher;
    private LinearLayout mLlTeacher;
    /**
     * 选择科目老师头像
     **/
    private CircleImageView mCivTeacherPhoto;
    /**
     * 选择老师的名字
     **/
    private TextView mTvTeacherName;
    /**
     * 选择科目老师
     **/
    private AppoinTeacher mTeacher;
    private Button btnSubmit, btnSave;
    private AppoinSendInfo mEditData;
    private SaveWarningDialog mSaveWarningDialog;
    /**
     * 预约数据是否已修改
     **/
    private boolean isModify = false;
    /**
     * 编辑中的预约id，-1表示新建预约
     **/
    private int id = -1;
    /**
     * Status sent with the request, 1 for submit and 0 for save; it stays -1 until submitAppoint
     * picks one.
     */
    private int status = -1;
    private DisplayImageOptions mDefaultOptions;
    private VehicleDialog mVehicleDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendappoin_ativity);
        initViews();
        setListeners();
        // initData runs after setListeners, so its setText calls fire the text watchers and set
        // isModify while edit data is being loaded. It is cleared again once loading is done.
        initData();
        isModify = false;
    }

    /**
     * The edit id must parse as an int. The stored time loses its last three characters, so a
     * value ending in ":00" is shown in the minutes-only form that the picker writes and submit
     * extends again. Only the first appointment user becomes the teacher.
     */
    private void initData() {
        String editJson = getIntent().getStringExtra(EDIT_PARAM);
        if (!TextUtils.isEmpty(editJson)) {
            mEditData = new Gson().fromJson(editJson, AppoinSendInfo.class);
        }
        if (mEditData != null) {
            id = Integer.parseInt(mEditData.getId());
            // A null time, or one of three characters or fewer, leaves tvTime empty.
            if (mEditData.getApppointTime() != null && mEditData.getApppointTime().length() > 3) {
                tvTime.setText(mEditData.getApppointTime().substring(0, mEditData.getApppointTime().length() - 3));
            }
            mEtPlace.setText(mEditData.getPlace());
            mEtContent.setText(mEditData.getContent());
            if (mEditData.getAppointmentUsers() != null && !mEditData.getAppointmentUsers().isEmpty()) {
                // An empty user list leaves mTeacher null, so the teacher row stays hidden and
                // submitting asks for a teacher.
                mTeacher = new AppoinTeacher();
                List<SendInfo> list = mEditData.getAppointmentUsers();
                if (list != null && list.size() != 0) {
                    SendInfo appointmentUsers = list.get(0);
                    mTeacher.setOperImg(appointmentUsers.getPhoto());
                    mTeacher.setOperName(appointmentUsers.getToName());
                    mTeacher.setUserId(appointmentUsers.getToUserId());
                }
            }
            // Called even when mTeacher stayed null, which hides the teacher row.
            setSubjectTeacher(mTeacher);
        }
    }

    @Override
    public void doRequest() {
    }

    @Override
    public void initView() {
    }

    /**
     * Looks up every view used later, so it must run before setListeners and initData, which use
     * these fields without null checks.
     */
    private void initViews() {
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle("创建预约");
        mBackButton = (ImageButton) findViewById(R.id.header_back);

        rlAppoinTime = (RelativeLayout) findViewById(R.id.rl_appoin_time);
        tvTime = (TextView) findViewById(R.id.tv_satime);

        mEtPlace = (ContainsEmojiEditText) findViewById(R.id.et_place);
        mEtContent = (ContainsEmojiEditText) findViewById(R.id.et_appoincontent);
        btnSubmit = (Button) findViewById(R.id.tv_appoin_submit);
        btnSave = (Button) findViewById(R.id.tv_appoin_save);
        mRlAddTeacher = (RelativeLayout) findViewById(R.id.rl_class_student);
        mLlTeacher = (LinearLayout) findViewById(R.id.ll_appoin_subject_teacher);
        mCivTeacherPhoto = (CircleImageView) findViewById(R.id.civ_appoin_subject_teacher_photo);
        mTvTeacherName = (TextView) findViewById(R.id.tv_appoin_subject_teacher_name);
        mScrollView = (ScrollView) findViewById(R.id.sv_appoin_send);
        // Created here so that setListeners can attach its save and cancel handlers.
        mSaveWarningDialog = new SaveWarningDialog(getResources().getString(R.string.appoin_save_warning_dialog_msg));
        // Avatars are cached on disc and in memory, and DEFAULT_ICON covers both an empty URI and
        // a failed load.
        mDefaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(DEFAULT_ICON)
                .showImageOnFail(DEFAULT_ICON)
                .build();
        mTextInfo = (TextView) findViewById(R.id.input_info);
        mMore = (Button) findViewById(R.id.input_more);

    }

    @Override
    public void setView() {

    }

    @Override
    public void setListener() {

    }

    private void setListeners() {
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on first click and reused after that; it reports back
                // through onCompleted because this activity is set as its callback.
                if (mVehicleDialog == null) {
                    mVehicleDialog = new VehicleDialog();
                    mVehicleDialog.setCarNumber(SendAppoinActivity.this);
                }
                mVehicleDialog.show(getSupportFragmentManager());
            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkShoundSave();
            }
        });
        rlAppoinTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker reports its choice as "yyyy年MM月dd日HH时mm分". It is rewritten to
                // "yyyy-MM-dd HH:mm", the form tvTime holds and submitAppoint extends with ":00".
                DatePick picker = new DatePick(SendAppoinActivity.this, new DatePick.OnDateTimeSelect() {
                    @Override
                    public void OnDateTimeSelect(String dateTime) {
                        tvTime.setText(DateUtil.changeDateFormat(dateTime, "yyyy年MM月dd日HH时mm分", "yyyy-MM-dd HH:mm"));
                    }
                });
                // Seconds are turned off because the page only keeps minutes.
                picker.setSecondEnable(false);
                picker.show(rlAppoinTime);
                // Preselects the picker with the time already shown, parsed as "yyyy-MM-dd HH:mm",
                // or else with the current time.
                if (!TextUtils.isEmpty(tvTime.getText().toString())) {
                    picker.setDateTime(tvTime.getText().toString(), "yyyy-MM-dd HH:mm");
                } else {
                    picker.setDateTime(DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()), null);
                }
                // Focus goes to the place field while it is empty, otherwise to the content field.
                if (TextUtils.isEmpty(mEtPlace.getText().toString())) {
                    mEtPlace.requestFocus();
                } else {
                    mEtContent.requestFocus();
                }
            }
        });

        mRlAddTeacher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendAppoinActivity.this, AppoinChooseTeacherActivity.class);
                // The request code 837 must match the check in onActivityResult, or the chosen
                // teacher is never read.
                startActivityForResult(intent, 837);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitAppoint(true);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitAppoint(false);
            }
        });
        // While a finger is down or moving, the scroll view is told not to intercept, so the
        // content field can scroll its own text. On ACTION_UP interception is allowed again.
        // Returning false leaves normal touch handling to the field.
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // Any content change sets isModify, including the setText done by initData, which onCreate
        // clears afterwards.
        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isModify = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPlace.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isModify = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Save in the warning dialog goes through submitAppoint(false), so the same
        // at-least-one-field check applies and the page closes only after a successful reply.
        // Cancel closes the page and drops the changes.
        mSaveWarningDialog.setButtonLisener(new SaveWarningDialog.OnSaveWarningDialogListener() {

            @Override
            public void onSave() {
                submitAppoint(false);
            }

            @Override
            public void onCancel() {
                SendAppoinActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isModify is set whenever the chooser returns OK, even without a teacher extra; an empty
        // extra keeps the previous teacher.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 837) {
                isModify = true;
                String teacher = data.getStringExtra("teacher");
                if (!TextUtils.isEmpty(teacher)) {
                    mTeacher = new Gson().fromJson(teacher, AppoinTeacher.class);
                    setSubjectTeacher(mTeacher);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the row with name and photo for a non-null teacher and hides it for null. The photo
     * path goes through Tools.getCommpleteAddress before ImageLoader loads it.
     */
    private void setSubjectTeacher(AppoinTeacher teacher) {
        if (teacher != null) {
            mLlTeacher.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    Tools.getCommpleteAddress(Tools.getCommpleteAddress(teacher.getOperImg())),
                    mCivTeacherPhoto, mDefaultOptions);
            mTvTeacherName.setText(teacher.getOperName());
        } else {
            mLlTeacher.setVisibility(View.GONE);
        }
    }

    /**
     * Submit needs teacher, time, place and content, checked in that order; the first missing one
     * is named in a toast and nothing is sent. Save only refuses when all four are empty. Empty
     * fields are left unset on the request.
     */
    private void submitAppoint(boolean isSubmit) {
        AppointCreateReq req = new AppointCreateReq();
        if (isSubmit) {
            if (mTeacher == null) {
                Tools.showToast("请选择预约对象", getApplicationContext());
                return;
            }
            if (TextUtils.isEmpty(tvTime.getText().toString())) {
                Tools.showToast("请选择预约时间", getApplicationContext());
                return;
            }
            if (TextUtils.isEmpty(mEtPlace.getText().toString())) {
                Tools.showToast("请填写预约地点", getApplicationContext());
                return;
            }
            if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                Tools.showToast("请填写预约内容", getApplicationContext());
                return;
            }
            // status is still -1 until the first submit or save. Submit picks 1, save picks 0, and
            // it is chosen again on each call. Loading edit data does not set it.
            status = 1;
        } else {
            if (mTeacher == null && TextUtils.isEmpty(tvTime.getText().toString())
                    && TextUtils.isEmpty(mEtPlace.getText().toString())
                    && TextUtils.isEmpty(mEtContent.getText().toString())) {
                Tools.showToast("请最少选择预约对象或时间或地点或主题", getApplicationContext());
                return;
            }
            status = 0;
        }
        // Child and class ids come from the Common fields. carNumber is sent even when no plate
        // was entered.
        req.childUserId = Common.childUserId;
        req.classId = Common.classId;
        req.carNumber = mTextInfo.getText().toString();
        if (mTeacher != null) {
            req.acceptUserId = mTeacher.getUserId();
        }
        if (!TextUtils.isEmpty(tvTime.getText().toString())) {
            // For example "HH:mm" plus ":00" gives a full time with zero seconds.
            req.date = tvTime.getText().toString() + ":00";
        }
        if (!TextUtils.isEmpty(mEtPlace.getText().toString())) {
            req.place = mEtPlace.getText().toString();
        }
        if (!TextUtils.isEmpty(mEtContent.getText().toString())) {
            req.content = mEtContent.getText().toString();
        }
        // An id of -1 marks a new appointment, so req.id keeps its default; only edit data sets a
        // real id.
        if(id != -1){
            req.id = id;
        }
        req.status = status;
        // Only a successful reply with a non-null object records the event, returns RESULT_OK with
        // the starting intent and closes the page; otherwise the form stays as it is.
        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isOk, Object myObj) {
                if (isOk && myObj != null) {
                    ZhuGeUtil.recordUserEvent("提交预约");
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        });
        doNetWork.request(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super: when data changed, the dialog opens and true is
        // returned; otherwise checkShoundSave finishes the activity itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return checkShoundSave();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 判断预约数据是否已更改过，如有更改跳对话框提示用户是否保存该数据
     *
     * @return true：数据已更改，false：未更改
     */
    private boolean checkShoundSave() {
        // The header back button calls this too and ignores the return value.
        if (isModify) {
            mSaveWarningDialog.show(getFragmentManager(), "save");
            return true;
        } else {
            SendAppoinActivity.this.finish();
            return false;
        }
    }

    @Override
    public void onCompleted(String carn, boolean ischecked) {
        if (!ischecked) {
            mMore.setText("编辑");
            if (!mTextInfo.getText().toString().equals(carn)) {
                mTextInfo.setText(carn);
            } else {
                ToastUtils.showShortMes(this, "此车牌已输入！");
            }
        }

    }

    @Override
    public void onChanged(String carn, boolean ischecked) {

    }
}
