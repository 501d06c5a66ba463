/*
 * Shows a form where a parent applies for leave for a child, or edits an existing application, and
 * submits it to the server. onCreate wires the views and listeners, then fetches the leave types.
 * Only once those arrive is the type picker built and, if the intent carries a leave id, the
 * existing leave fetched and copied into the form, including its images. The chosen type position
 * indexes both mLeaveType and the picker's name list, and it sets mMaxDay, which caps the
 * duration. The bar's complete button validates the form, checks that attachments are uploaded,
 * and sends a new or edit request; on success the page returns RESULT_OK and closes.
 */
package com.velsavo.android.parent.activity.askforleave;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.askforleave.bean.LeaveStudentDetailInfoBean;
import com.velsavo.android.parent.activity.askforleave.bean.LeaveTypeBean;
import com.velsavo.android.parent.activity.askforleave.model.LeaveStudentDetailInfo;
import com.velsavo.android.parent.activity.askforleave.model.LeaveType;
import com.velsavo.android.parent.activity.askforleave.utils.AskForLeaveUtils;
import com.velsavo.android.parent.activity.askforleave.utils.EditInputFilter;
import com.velsavo.android.parent.http.BaseRequest;
import com.velsavo.android.parent.http.reply.LeaveApplyEditReq;
import com.velsavo.android.parent.http.reply.LeaveApplyReq;
import com.velsavo.android.parent.http.reply.LeaveDetailReq;
import com.velsavo.android.parent.http.reply.LeaveGetLeaveTypeReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DatePick;
import com.velsavo.jujianglibs.util.DateUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.util.StringArrayPick;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImageSoundPick;
import com.google.gson.Gson;
import com.tools.component.httpclient.DownloaderCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * 描述：申请请假页面
*/
public class ApplyAskForLeaveActivity extends BaseActivity {

    public static final int LEAVE_APPLY_RESULT = 0x318;
    /**
     * Intent extra key for the id of the leave to edit; when it is absent, initData reads -1 and
     * the page treats the form as a new application.
     */
    public static final String LEAVE_APPLY_ID = "leave_id";

    private ScrollView mScrollView;
    private LinearLayout mLlLeaveType;
    private LinearLayout mLlLeaveStartTime;
    private LinearLayout mLlLeaveEndTime;
    private EduBar mEduBar;

    private TextView mTvLeaveType,mTvLeaveStartTime,mTvLeaveEndTime;
    private TextView mTvPrompt;
    private EditText mEtLeaveDuration,mEtLeaveReason;

    private ImageSoundPick mImageSoundPick;


    /**
     * Leave types from the server, filled by getLeaveType; null until that response succeeds, and
     * never empty afterwards because an empty result closes the page.
     */
    private List<LeaveType> mLeaveType;
    /**
     * Names of mLeaveType in the same order, so a picker position is also an index into
     * mLeaveType.
     */
    private final List<String> mLeaveTypeList = new ArrayList<>();
    private StringArrayPick mLeaveTypePick;
    /**
     * Index of the chosen type, or -1 when none is chosen; setLeaveTypeText only shows a type name
     * for a valid index.
     */
    private int mLeaveTypePosition = -1;

    /**
     * Id of the leave being edited, set only by setEditData; an edit request is sent only when
     * this is set and isEditModel is true.
     */
    private int mLeaveId = -1;
    private boolean isEditModel = false;
    /**
     * Duration cap for the chosen type: 0 blocks submission, Integer.MAX_VALUE means no cap
     * (server values above 1000), and any other value is the day limit.
     */
    private int mMaxDay = 0;

    /**
     * Format shown in the start and end fields and parsed back from them; ":00" is appended when
     * the time is sent.
     */
    private final String REQ_TIMEFORMAT_WITH_TIME = "yyyy-MM-dd HH:mm";
    /**
     * Format of the string DatePick hands back, which formatToReqTime converts into the request
     * format.
     */
    private final String DATEPICK_TIMEFORMAT_WITH_TIME = "yyyy年MM月dd日HH时mm分";


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.oa_leave_apply_ask_for_leave_ativity);
        mEduBar = new EduBar(8, this);
        mEduBar.setTitle(getResources().getString(R.string.oa_ask_for_leave_apply_title));
        mEduBar.mComplete.setText(getResources().getString(R.string.releasesubmit));
        initViews();
        setListeners();
        // Everything that needs the leave types, including the picker and the edit-mode load,
        // waits for this request's callback.
        getLeaveType();
    }

    private void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.sv_leave_apply);
        mImageSoundPick = (ImageSoundPick) findViewById(R.id.leave_image_sound_pick);
        // Gives the picker the child, class and school ids from Common, then limits it to images
        // (sound off) in the LEAVE upload module before initialising it.
        mImageSoundPick.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
        mImageSoundPick.setSoundEnable(false);
        mImageSoundPick.setModule(FileUploadUtil.FileUploadModule.LEAVE);
        mImageSoundPick.initImageSound(this);

        mTvLeaveType = (TextView) findViewById(R.id.tv_leave_type);
        mTvLeaveStartTime = (TextView) findViewById(R.id.tv_leave_start_time);
        mTvLeaveEndTime = (TextView) findViewById(R.id.tv_leave_end_time);
        mTvPrompt = (TextView) findViewById(R.id.tv_leave_apply_prompt);
        mLlLeaveType = (LinearLayout) findViewById(R.id.ll_leave_type);
        mLlLeaveStartTime = (LinearLayout) findViewById(R.id.ll_leave_start_time);
        mLlLeaveEndTime = (LinearLayout) findViewById(R.id.ll_leave_end_time);
        mEtLeaveDuration = (EditText) findViewById(R.id.et_leave_duration);
        mEtLeaveReason = (EditText) findViewById(R.id.et_leave_apply_reason);
        mEtLeaveDuration.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    /**
     * Runs only after mLeaveType is non-empty. It builds the name list and picker, then either
     * loads the leave to edit or clears the type fields.
     */
    private void initData() {

        for (LeaveType type: mLeaveType){
            mLeaveTypeList.add(type.getName());
        }

        mLeaveTypePick = new StringArrayPick(this, mLeaveTypeList, new StringArrayPick.OnItemSelectListener() {
            @Override
            public void OnDismiss() {

            }
            @Override
            public void OnItemSelect(int position, String item) {
                mLeaveTypePosition = position;
                setLeaveTypeText();
            }
        });

        // isEditModel is set here, before the detail arrives; mLeaveId is set only later, when
        // setEditData runs.
        int leaveId = getIntent().getIntExtra(LEAVE_APPLY_ID, -1);
        if (leaveId != -1){
            isEditModel = true;
            getLeaveDetail(leaveId);
        }else {
            // With no type chosen this clears the type text and prompt and sets mMaxDay to 0.
            setLeaveTypeText();
        }
    }

    private void setListeners() {
        mEduBar.mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLeave();
            }
        });
        // While a finger is down on the reason box, the ScrollView is told not to intercept, so
        // the text box gets the scroll gestures; on ACTION_UP interception is allowed again.
        // Returning false leaves normal EditText handling intact.
        mEtLeaveReason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        mLlLeaveType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker exists only after the leave types load, so taps before then do
                // nothing.
                if (mLeaveTypePick != null){
                    mLeaveTypePick.show(mTvLeaveType);
                    // The current position is applied after show; -1 is passed when no type is
                    // chosen yet.
                    mLeaveTypePick.setSelectPosition(mLeaveTypePosition);
                }
            }
        });
        mLlLeaveStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePick pick = new DatePick(ApplyAskForLeaveActivity.this, new DatePick.OnDateTimeSelect() {
                    @Override
                    public void OnDateTimeSelect(String datetime) {
                        mTvLeaveStartTime.setText(formatToReqTime(datetime));
                    }
                });
                pick.setSecondEnable(false);
                pick.show(mTvLeaveStartTime);
                // The picker opens at the already chosen time, parsed with the request format, or
                // at the current time when the field is empty.
                if (!TextUtils.isEmpty(mTvLeaveStartTime.getText().toString())){
                    pick.setDateTime(mTvLeaveStartTime.getText().toString(), REQ_TIMEFORMAT_WITH_TIME);
                }else {
                    pick.setDateTime(DateUtil.format(REQ_TIMEFORMAT_WITH_TIME,System.currentTimeMillis()),null);
                }
            }
        });
        // Same flow as the start time, writing to the end field.
        mLlLeaveEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePick pick = new DatePick(ApplyAskForLeaveActivity.this, new DatePick.OnDateTimeSelect() {
                    @Override
                    public void OnDateTimeSelect(String datetime) {
                        mTvLeaveEndTime.setText(formatToReqTime(datetime));
                    }
                });
                pick.setSecondEnable(false);
                pick.show(mTvLeaveEndTime);
                if (!TextUtils.isEmpty(mTvLeaveEndTime.getText().toString())){
                    pick.setDateTime(mTvLeaveEndTime.getText().toString(), REQ_TIMEFORMAT_WITH_TIME);
                }else {
                    pick.setDateTime(DateUtil.format(REQ_TIMEFORMAT_WITH_TIME,System.currentTimeMillis()),null);
                }
            }
        });
    }

    /**
     * Left empty; setup runs through the private initViews, setListeners and getLeaveType called
     * from onCreate.
     */
    @Override
    public void doRequest() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {

    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: type, start,
     * end, end not before start, duration present, type allows leave, duration non-zero, duration
     * within cap, reason. For example, with a cap of 3, a duration of 3.5 fails the cap check,
     * while a type with a server limit of 1500 has an Integer.MAX_VALUE cap and skips it.
     */
    private boolean isParamCorrect(){
        if (TextUtils.isEmpty(mTvLeaveType.getText().toString())){
            Tools.showToast(R.string.oa_ask_for_leave_type_empty,getApplicationContext());
            return false;
        }
        if (TextUtils.isEmpty(mTvLeaveStartTime.getText().toString())){
            Tools.showToast(R.string.please_choose_label,getApplicationContext());
            return false;
        }
        if (TextUtils.isEmpty(mTvLeaveEndTime.getText().toString())){
            Tools.showToast(R.string.please_choose_label,getApplicationContext());
            return false;
        }
        if (!Tools.reduceTime(mTvLeaveStartTime.getText().toString(), mTvLeaveEndTime.getText().toString(), REQ_TIMEFORMAT_WITH_TIME)){
            Tools.showToast(R.string.endtime_before_starttime,getApplicationContext());
            return false;
        }
        if (TextUtils.isEmpty(mEtLeaveDuration.getText().toString())){
            Tools.showToast(R.string.oa_ask_for_leave_duration_empty,getApplicationContext());
            return false;
        }
        // A type whose server limit is 0 leaves mMaxDay at 0, so such a type can never be
        // submitted.
        if (mMaxDay == 0){
            Tools.showToast(R.string.oa_ask_for_leave_apply_prompt_empty,getApplicationContext());
            return false;
        }
        float workDay = Float.parseFloat(mEtLeaveDuration.getText().toString());
        if (workDay == 0){
            Tools.showToast(R.string.oa_ask_for_leave_duration_empty,getApplicationContext());
            return false;
        }
        if (workDay > mMaxDay && mMaxDay != Integer.MAX_VALUE){
            Tools.showToast(getResources().getString(R.string.oa_ask_for_leave_apply_time_to_long),getApplicationContext());
            return false;
        }
        if (TextUtils.isEmpty(mEtLeaveReason.getText().toString())){
            Tools.showToast(R.string.oa_ask_for_leave_reason_empty,getApplicationContext());
            return false;
        }

        return true;
    }

    /**
     * Validation guarantees a non-empty type name, which setLeaveTypeText sets only for a valid
     * position, so the get below is in range.
     */
    private void applyLeave() {
        if (isParamCorrect()){
            // The picker is stopped before its upload state is read; submission is refused until
            // every attachment reports uploaded.
            mImageSoundPick.stop();
            if (!mImageSoundPick.isUploadSuccess()) {
                Tools.showToast(R.string.file_unupload, getApplicationContext());
                return;
            }
            LeaveType leaveType = mLeaveType.get(mLeaveTypePosition);
            // If the detail response never set mLeaveId, this falls through and a new application
            // is sent even though the intent carried an id.
            if (isEditModel && mLeaveId != -1){
                LeaveApplyEditReq req = new LeaveApplyEditReq();
                req.id = mLeaveId + "";
                req.userId = AskForLeaveUtils.userId;
                req.childId = Common.childId;
                req.childUserId = Common.childUserId;
                req.classId = Common.classId;
                req.schoolId = Common.schoolId;
                req.parentId = app.getLoginInfo().getParentId();
                req.vacationType = leaveType.getCode();
                // The fields hold minutes only, so seconds are appended for the server.
                req.beginTime = mTvLeaveStartTime.getText().toString()  + ":00";
                req.endTime = mTvLeaveEndTime.getText().toString()  + ":00";
                req.workDays = mEtLeaveDuration.getText().toString();
                req.reason = mEtLeaveReason.getText().toString();
                // Attachments go as the picker's FileInfo list serialised to JSON with Gson.
                req.attachsPath = new Gson().toJson(mImageSoundPick.getFileInfos());
                doRequestLeave(req);
            }else {
                LeaveApplyReq req = new LeaveApplyReq();
                req.userId = AskForLeaveUtils.userId;
                req.childId = Common.childId;
                req.childUserId = Common.childUserId;
                req.classId = Common.classId;
                req.schoolId = Common.schoolId;
                req.parentId = app.getLoginInfo().getParentId();
                req.vacationType = leaveType.getCode();
                req.beginTime = mTvLeaveStartTime.getText().toString()  + ":00";
                req.endTime = mTvLeaveEndTime.getText().toString()  + ":00";
                req.workDays = mEtLeaveDuration.getText().toString();
                req.reason = mEtLeaveReason.getText().toString();
                req.attachsPath = new Gson().toJson(mImageSoundPick.getFileInfos());
                doRequestLeave(req);
            }
        }
    }

    /**
     * Sends either request type and expects an empty body; failure is left to DoNetWork, and the
     * form stays open.
     */
    private void doRequestLeave(BaseRequest req){
        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean success, Object result) {
                if (success){
                    ZhuGeUtil.recordUserEvent("提交请假");
                    Tools.showToast(R.string.submit_success, getApplicationContext());

                    // The caller learns of the submission through RESULT_OK with the original
                    // intent returned.
                    setResult(RESULT_OK,getIntent());
                    finish();

                }
            }
        });
        doNetWork.request("正在提交，请稍后");
    }

    /**
     * Updates the type name, limit prompt and mMaxDay from mLeaveTypePosition. A position past the
     * end of the list, or a null list, leaves all three unchanged.
     */
    private void setLeaveTypeText(){
        if (mLeaveTypePosition == -1){
            mTvLeaveType.setText(null);
            mTvPrompt.setText(null);
            mMaxDay = 0;
        }else if (mLeaveType != null && mLeaveTypePosition < mLeaveType.size()){
            LeaveType leaveType =  mLeaveType.get(mLeaveTypePosition);
            mTvLeaveType.setText(leaveType.getName());
            // For example, a limit of 5 gives mMaxDay 5 and a prompt showing 5, a limit of 0 gives
            // the empty-limit prompt, and a limit of 2000 gives Integer.MAX_VALUE with no prompt.
            mMaxDay = leaveType.getMaxDay() > 1000 ? Integer.MAX_VALUE : leaveType.getMaxDay();
            if (leaveType.getMaxDay() == 0){
                mTvPrompt.setText(getResources().getString(R.string.oa_ask_for_leave_apply_prompt_empty));
            }else if (leaveType.getMaxDay() > 1000){
                mTvPrompt.setText(null);
            }else {
                mTvPrompt.setText(String.format(getResources().getString(R.string.oa_ask_for_leave_apply_prompt),leaveType.getMaxDay()));
            }
        }

    }

    private void getLeaveType(){
        LeaveGetLeaveTypeReq req = new LeaveGetLeaveTypeReq();
        // The type string selects which dictionary the server returns.
        req.type = "VacationTypeS";

        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, LeaveTypeBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean success, Object result) {
                if (success && result != null){
                    try{
                        LeaveTypeBean backData = (LeaveTypeBean) result;
                        mLeaveType = backData.getResult();
                        // The page cannot work without leave types, so an empty or missing list, a
                        // bad cast, or a dismissed failure dialog all close it.
                        if (mLeaveType == null || mLeaveType.size() == 0){
                            Tools.showToast(R.string.oa_ask_for_leave_apply_process_empty,getApplicationContext());
                            finish();
                        }else {
                            initData();
                        }
                    }catch (Exception e){
                        Tools.showToast("数据异常",getApplicationContext());
                        finish();
                    }
                }
            }
        });
        doNetWork.setOnFailDialogDismissLisenter(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        doNetWork.request(true);
    }

    /**
     * Loads the leave with the given id; a null result leaves the form as it is, and an exception
     * shows a data error and closes the page.
     */
    private void getLeaveDetail(int id) {
        LeaveDetailReq req = new LeaveDetailReq();
        req.id = id;

        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, LeaveStudentDetailInfoBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean success, Object result) {
                if (success && result != null){
                    try{
                        LeaveStudentDetailInfoBean backData = (LeaveStudentDetailInfoBean) result;
                        LeaveStudentDetailInfo mDetailData = backData.getResult();
                        if (mDetailData != null){
                            setEditData(mDetailData);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Tools.showToast(R.string.data_error, getApplicationContext());
                        finish();
                    }
                }
            }
        });
        doNetWork.request(true);
    }

    /**
     * Fills the form from an existing leave. The type is matched by comparing each type code with
     * the stored vacation type as a string, so type 2 matches code "2"; with no match the position
     * stays -1 and the type field stays empty.
     */
    private void setEditData(LeaveStudentDetailInfo detailInfo){
        if (detailInfo != null){
            isEditModel = true;
            mLeaveId = detailInfo.getId();

            for (int i = 0; i < mLeaveType.size(); i++) {
                if (mLeaveType.get(i).getCode().equals(String.valueOf(detailInfo.getVacationType()))){
                    mLeaveTypePosition = i;
                    break;
                }
            }
            setLeaveTypeText();
            mTvLeaveStartTime.setText(detailInfo.getBeginTimeStr());
            mTvLeaveEndTime.setText(detailInfo.getEndTimeStr());
            // The stored day count is shown through subZeroAndDot before being placed in the
            // duration field.
            mEtLeaveDuration.setText(AskForLeaveUtils.subZeroAndDot(detailInfo.getWorkDays()));
            mEtLeaveReason.setText(detailInfo.getReason());
            String imagePaths = detailInfo.getImage();
            String []images = null;
            // Image paths come as one comma-separated string; empty pieces are skipped later in
            // loadImageData.
            if (imagePaths != null){
                images = imagePaths.split(",");
            }

            if (images != null){
                List<String> imgs = new ArrayList<>();
                for (String image : images){
                    imgs.add(image);
                }
                if (imgs.size() != 0){
                    loadImageData(imgs);
                }
            }
        }
    }

    /**
     * Each non-empty path is made into a full big-picture address and downloaded through
     * CacheUtil. On success the picker gets a FileInfo holding the local file and the original
     * relative path as its url, so that path is what the JSON sends back on submit.
     */
    private void loadImageData(final List<String> imgs){
        for (final String img: imgs){
            if (TextUtils.isEmpty(img))
                continue;
            CacheUtil cacheUtil = new CacheUtil();
            String imgPath = Common.setBigPic(Tools.getCommpleteAddress(img));
            cacheUtil.getPath(mHttpConfig, this, imgPath, new DownloaderCallback() {

                @Override
                public void isSuccess(boolean success, String localPath) {
                    if (success) {
                        FileInfo fi = new FileInfo();
                        fi.setLocalPath(localPath);
                        fi.setUrl(img);
                        mImageSoundPick.addImage(fi);
                    } else {
                        Tools.showToast("加载图片失败...", getApplicationContext());
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees every activity result before the base class does.
        mImageSoundPick.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onPause() {
        // Makes the same stop call that applyLeave makes before submitting.
        mImageSoundPick.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes the picker's temporary files when the page is destroyed.
        mImageSoundPick.delTmpFile();
        super.onDestroy();
    }

    /**
     * Turns DatePick output into the request format, dropping seconds. If parsing fails or yields
     * null, the current time is used instead, so the result is never empty.
     */
    private String formatToReqTime(String time) {
        Date date = null;
        try {
            date = DateUtil.stringToDate(time,DATEPICK_TIMEFORMAT_WITH_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(date == null) {
            date = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(REQ_TIMEFORMAT_WITH_TIME);
        return sdf.format(date);
    }

    private final int DECIMAL_DIGITS = 1;
    InputFilter lengthfilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            //删除等特殊字符，直接返回
            if("".equals(source.toString())){
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if(splitArray.length>1){
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if(diff > 0){
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };
}
