/*
 * Shows one homework item, parsed from the "stringObj" extra, and lets the parent submit feedback
 * made of a completion status, a grade, text, picked images and recorded voice clips. Voice is
 * recorded while the record button is held. ACTION_DOWN starts MediaUtil and takes a wake lock.
 * ACTION_UP, or reaching 60 in onTimeChange, calls saveSound, which keeps clips of 2 or more and
 * deletes shorter ones. The startRecord flag tells the touch listener, saveSound, onPause and both
 * back paths whether a recording is in progress. Submit works only after the image and audio
 * uploads report success. On a successful request it broadcasts a refresh, sets FEEDBACK_RESULT
 * and finishes.
 */
package com.velsavo.android.parent.activity.dayhomework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.dayhomework.model.StudentsInfo;
import com.velsavo.android.parent.http.request.SendFeedBackReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.MediaUtil;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.callback.RecordCallback;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.velsavo.jujianglibs.widget.ContainsEmojiEditText;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImagePick;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业反馈
 *
 */
@SuppressLint("WorldWriteableFiles")
public class HomeWrokFeedbackActivity extends BaseActivity implements RecordCallback {
    private EduBar mEduBar;
    private TextView submit;
    private TextView tvSubject;
    private TextView tvContent;
    private ContainsEmojiEditText etcontent;
    private ImagePick imagePick;
    private ImageView ivBookImg;
    private RadioGroup isCompelet; // 是否完成的单选按钮
    private RadioButton good; // 优秀按钮
    private RadioButton beter; // 良好按钮
    private RadioButton common; // 中按钮
    private RadioButton bad; // 差按钮

    /**
     * Result code passed to setResult after a successful submit, so the launching screen can tell
     * feedback was sent.
     */
    public static final int FEEDBACK_RESULT= 0x201; //反馈结果

    /**
     * Starts at 1 and is switched by the rg_complete radio group listener.
     */
    private int process = 1; // 作业完成状态，0：未完成，1：已完成
    /**
     * An Integer, so null can mean no grade. It starts at 1, the value the beter button sets. Only
     * the not-completed branch sets it to null, and the submit check requires a grade only when
     * process is 1.
     */
    private Integer parentAppraise = 1; // 评价按钮

    /**
     * Parsed from stringObj in setData; its id identifies the homework in the request.
     */
    private StudentsInfo result;
    // 启动录音
    private RelativeLayout mRlRecord;
    private ImageView mRecordImage;
    // 录音动画层
    private RelativeLayout mRlRecordImage;
    private MediaUtil mediaUtil; // 音频

    private String path;

    private AudioViewLayout mAudioViewLayout;// 语音control
    /**
     * Elapsed time reported through onTimeChange, with 0 meaning idle; the touch listener starts a
     * new recording only when it is 0.
     */
    private int recordDur; // 录音时间

    /**
     * Acquired when a recording starts and released in saveSound or stopRecord.
     */
    private PowerManager.WakeLock wakeLock;

    private String stringObj;

    /**
     * Reused across submits, so sendFeedBack clears it before filling it.
     */
    private List<FileInfo> filePaths = new ArrayList<>();  //文件列表

    /**
     * Read from the launching intent and echoed in the refresh broadcast, where 1 makes the
     * history fragment reload.
     */
    private int state = 0;//判断是最新还是历史作业标识位

    @SuppressLint("InlinedApi")
    @Override
    public void setView() {
        setTheme(android.R.style.Theme_DeviceDefault_Light);
        setContentView(R.layout.homework_feedback_activity);
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle("作业反馈");
        // stringObj must be read here, before initView, because setData parses it.
        stringObj = getIntent().getStringExtra("stringObj");
        state = getIntent().getIntExtra("state", 0);
    }

    /**
     * 初始化界面
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        mRlRecord = (RelativeLayout) findViewById(R.id.rl_record_button);
        mRecordImage = (ImageView) findViewById(R.id.recording_image);
        mRlRecordImage = (RelativeLayout) findViewById(R.id.rl_recording_image);
        mAudioViewLayout = (AudioViewLayout) findViewById(R.id.audioViewLayout);
        mAudioViewLayout.setDeleteEnable(true);
        mAudioViewLayout.setModule(FileUploadUtil.FileUploadModule.HOMEWORK);
        // Audio uploads are tagged with the homework module and the child, class and school ids
        // held in Common.
        mAudioViewLayout.setTheFuckParentParams(Common.childId,Common.childUserId,Common.classId,Common.schoolId);
        submit = (TextView) findViewById(R.id.tv_submit_feedback);
        tvSubject = (TextView) findViewById(R.id.tv_homework_subject_data);
        tvContent = (TextView) findViewById(R.id.tv_homework_content_data);
        isCompelet = (RadioGroup) findViewById(R.id.rg_complete);
        good = (RadioButton) findViewById(R.id.rb_evaradio1);
        beter = (RadioButton) findViewById(R.id.rb_evaradio2);
        common = (RadioButton) findViewById(R.id.rb_evaradio3);
        bad = (RadioButton) findViewById(R.id.rb_evaradio4);
        etcontent = (ContainsEmojiEditText) findViewById(R.id.et_feedback_content);
        imagePick = (ImagePick)findViewById(R.id.feedb_image_pick);
        imagePick.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        imagePick.initImagePick(this);
        imagePick.setModule(FileUploadUtil.FileUploadModule.HOMEWORK);
        etcontent.setOnTouchListener(new EditTextOnTouch());
        // setData fills tvSubject and tvContent, so it must run after they are found above.
        setData();
        mediaUtil = new MediaUtil(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP keeps the screen on during recording and turns
        // it on when the lock is acquired.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "power_Tag");
    }

    /**
     * 注册监听事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        mRlRecord.setOnTouchListener(new RecordTouchListener());
        mEduBar.setBackBtnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped and any recording in progress is discarded before finishing,
                // because stopRecord deletes the file.
                mAudioViewLayout.stopPlay();
                if (startRecord) {
                    stopRecord();
                }
                HomeWrokFeedbackActivity.this.finish();
            }
        });

        /**
         * 提交
         */
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //未评价=》提示先点击评价
                if (process == 1 && parentAppraise == null){
                    Tools.showToast("请先选择评价等级...", HomeWrokFeedbackActivity.this);

                }
                //都已成功上传，那么久可以提交了
                else if (imagePick.isUpSuccess() && mAudioViewLayout.isUploadSuccess()) {
                    sendFeedBack();

                } else {
                    Tools.showToast(R.string.file_unupload, getApplicationContext());

                }

            }

        });

        isCompelet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int position) {
                // rb_comradio is treated as completed, and any other checked id counts as not
                // completed.
                if (position == R.id.rb_comradio) {

                    etcontent.setHint("请输入反馈内容...");
                    good.setBackgroundDrawable(getResources().getDrawable(R.drawable.homefeedcom));
                    beter.setBackgroundDrawable(getResources().getDrawable(R.drawable.homefeedcom));
                    common.setBackgroundDrawable(getResources().getDrawable(R.drawable.homefeedcom));
                    bad.setBackgroundDrawable(getResources().getDrawable(R.drawable.homefeedcom));
                    good.setEnabled(true);
                    beter.setEnabled(true);
                    common.setEnabled(true);
                    bad.setEnabled(true);
                    process = 1;
                } else {
                    // For not completed, the grade buttons are disabled and unchecked, and
                    // parentAppraise becomes null so the request sends no grade.
                    process = 0;
                    etcontent.setHint("请输入未完成原因...");
                    good.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_selector_enabled));
                    beter.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_selector_enabled));
                    common.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_selector_enabled));
                    bad.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_selector_enabled));
                    good.setEnabled(false);
                    beter.setEnabled(false);
                    common.setEnabled(false);
                    bad.setEnabled(false);
                    parentAppraise=null;
                    good.setChecked(false);
                    beter.setChecked(false);
                    common.setChecked(false);
                    bad.setChecked(false);

                }
            }

        });

        good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The grade codes do not follow button order: good 2, beter 1, common 3, bad 4.
                parentAppraise = 2;
            }

        });
        beter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentAppraise = 1;
            }
        });
        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentAppraise = 3;
            }
        });
        bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentAppraise = 4;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // ImagePick gets the result first, so images chosen in the picker screen reach it.
        imagePick.onActivityResult(requestCode, resultCode, result);
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onDestroy() {
        //处理完选择图片相关事务
        imagePick.delTmpFile();
        super.onDestroy();
    }

    private void sendFeedBack() {
        mAudioViewLayout.stopPlay();

        //提交之前，必须先把图文tab的图片和语音整合成一个list
        List<FileInfo> mFileInfos = mAudioViewLayout.getFileInfos();
        List<FileInfo> iFileInfos = imagePick.getFileInfos();
        filePaths.clear();
        filePaths.addAll(mFileInfos);
        filePaths.addAll(iFileInfos);

        SendFeedBackReq data = new SendFeedBackReq();
        data.process = process;
        // Sends null when there is no grade, otherwise the code as a string, e.g. 2 becomes "2".
        data.parentAppraise = parentAppraise == null ? null : String.valueOf(parentAppraise);
        data.id = result.getId();
        String stringComment = etcontent.getText().toString();
        if (TextUtils.isEmpty(stringComment)) {
            stringComment = "";
        }
        data.parentRemark = stringComment;
        data.studentId = Common.childId;
        // Attachments travel as one JSON string of the merged FileInfo list.
        data.attachsPath = new Gson().toJson(filePaths);
        Log.e("filePaths=", new Gson().toJson(filePaths));
        // DoNetWork sends the request with the mHttpConfig inherited from BaseActivity and shows
        // the given progress text. On failure nothing happens here, so the screen stays open for a
        // retry.
        new DoNetWork(this, mHttpConfig, EmptyBean.class, data, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    ZhuGeUtil.recordUserEvent("作业反馈");
                    // 在刷新时使用广播
                    Intent intent = new Intent("com.emb.android.homeworkrefuse");
                    intent.putExtra("flag", "refuse");
                    intent.putExtra("state", state);
                    sendBroadcast(intent);
                    // The result intent carries only the action, with no extras.
                    Intent inten = new Intent("com.emb.android.homeworkrefuse");
                    HomeWrokFeedbackActivity.this.setResult(FEEDBACK_RESULT, inten);
                    HomeWrokFeedbackActivity.this.finish();
                }
            }
        }).request("正在提交...");
    }

    /**
     * 设置Layout数据
     */
    private void setData() {
        // result is used both for display here and for the id in sendFeedBack.
        result = new Gson().fromJson(stringObj, new TypeToken<StudentsInfo>() {
        }.getType());
        ivBookImg = (ImageView) findViewById(R.id.iv_homework_picture);
        String noneText = "无";
        // With no work attached, the picture is hidden, the content shows noneText and the subject
        // is left blank.
        if (result.getWork() == null) {
            ivBookImg.setVisibility(View.GONE);
            tvContent.setText(noneText);
            tvSubject.setText("");

        } else {

            // Only the first image of the work is displayed.
            if (result.getWork().getImages() == null
                    || result.getWork().getImages().size() == 0) {

                ivBookImg.setVisibility(View.GONE);
                ivBookImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_ebm_android));
            } else {
                ivBookImg.setVisibility(View.VISIBLE);
                String address = Tools.getCommpleteAddress(result.getWork().getImages().get(0));
                // The image is cached in memory and on disk, and filepic is shown if loading
                // fails.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .showImageOnFail(R.drawable.filepic)
                        .build();
                ImageLoader.getInstance().displayImage(address, ivBookImg, options);
            }

            tvSubject.setText(result.getWork().getSubjectName());

            if (result.getWork().getBooks() == null
                    || result.getWork().getBooks().size() == 0) {
                tvContent.setText(noneText);
            } else {
                // Only the first book is used, and a null or empty content falls back to noneText.
                String content=  (result.getWork().getBooks().get(0).getContent() == null ||
                        result.getWork().getBooks().get(0).getContent().equals("")) ? noneText
                        : result.getWork().getBooks().get(0).getContent();
                tvContent.setText(content);
            }

        }
    }

    @Override
    public void onTimeChange(int time) {
        recordDur = time;
        // The warning shows only at exactly 55. At 60 or more saveSound ends the recording, so the
        // later ACTION_UP finds startRecord false and does nothing.
        if (recordDur == 55) {
            Toast.makeText(getApplicationContext(), "可录制时间剩余5秒", Toast.LENGTH_SHORT).show();
        } else if (recordDur >= 60) {
            saveSound();
        }
    }

    @Override
    public void onError(String message) {
        // Hiding the animation and resetting recordDur to 0 lets the next press start a new
        // recording.
        mRlRecordImage.setVisibility(View.GONE);
        recordDur = 0;
    }

    @Override
    public void onRecordEnd(String recordPath) {
        mRlRecordImage.setVisibility(View.GONE);
        recordDur = 0;
    }

    class RecordTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Keeps the parent from taking the gesture, e.g. by scrolling, while the button is
            // held; ACTION_UP gives it back.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                saveSound();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // At the clip limit the press is consumed without starting anything.
                if (mAudioViewLayout.isReachLimit()) {
                    Tools.showToast("语音数量已达上限！", getApplicationContext());
                    return true;

                }

                // A nonzero recordDur means the last recording has not reset yet. That press only
                // resets it, and the user must press again to record.
                if (recordDur == 0) {
                    startRecord = true;
                    try {
                        mediaUtil.start(HomeWrokFeedbackActivity.this);
                        mRlRecordImage.setVisibility(View.VISIBLE);
                        wakeLock.acquire();

                    } catch (Exception e) {
                        e.printStackTrace();
                        recordDur = 0;
                        startRecord = false;
                        mRlRecordImage.setVisibility(View.GONE);

                    }
                } else {
                    recordDur = 0;

                }
            }
            return true;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same cleanup as the header back button before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mAudioViewLayout.stopPlay();
            if (startRecord) {
                stopRecord();
            }
            finish();
        }
        return false;
    }



    /**
     * True from a successful start until saveSound or stopRecord runs.
     */
    private boolean startRecord = false;

    @Override
    public void onVolumeChanger(int volume) {

        // The current volume is turned into the bitmap shown in the recording animation.
        mRecordImage.setImageBitmap(mediaUtil.drawBitmap(volume, getResources()));

    }

    /**
     * 保存录制声音
     */
    private void saveSound() {
        if (startRecord) {
            startRecord = false;
            mediaUtil.stopRecord();
            mRlRecordImage.setVisibility(View.GONE);
            // For example, recordDur 1 shows the too-short toast and deletes the file, while 2 or
            // more keeps the clip.
            if (recordDur < 2) {
                Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                if (mediaUtil.getPath() != null) {
                    new File(mediaUtil.getPath()).delete();
                }
                wakeLock.release();
            } else {
                path = mediaUtil.getPath();
                // A fresh MediaUtil is used for the next recording, while path keeps the file just
                // handed to the audio layout.
                mediaUtil = new MediaUtil(this);
                mAudioViewLayout.addAudioView(path);
                // The audio layout is made visible when a clip with a non-empty path is added.
                if (mAudioViewLayout.getVisibility() == View.GONE && !TextUtils.isEmpty(path)) {
                    mAudioViewLayout.setVisibility(View.VISIBLE);
                }
                wakeLock.release();
            }
            mRlRecordImage.setVisibility(View.GONE);
            recordDur = 0;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mAudioViewLayout.stopPlay();
        // On pause a recording in progress is discarded through stopRecord; otherwise
        // mediaUtil.stopRecord is still called. Exceptions are caught and printed.
        if (mediaUtil != null) {
            try {
                mediaUtil.stopPlay();
                if (startRecord) {
                    stopRecord();
                } else {
                    mediaUtil.stopRecord();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        // Unlike saveSound, this always deletes the recorded file, whatever its length.
        startRecord = false;
        mediaUtil.stopRecord();
        mRlRecordImage.setVisibility(View.GONE);
        if (mediaUtil.getPath() != null) {
            new File(mediaUtil.getPath()).delete();
        }
        wakeLock.release();
    }

    @Override
    public void doRequest() {

    }

    class EditTextOnTouch implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the parent from intercepting on down and move, so drags inside the field stay
            // with it. Returning false lets the EditText still handle the event itself.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    }

}
