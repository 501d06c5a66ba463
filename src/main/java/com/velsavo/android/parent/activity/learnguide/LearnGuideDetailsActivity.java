/*
 * Shows one learning-guide entry fetched by the id and class date passed in the intent, and lets
 * the parent reply with text, picked images and recorded voice clips. initView binds the views,
 * builds the wake lock and image options, then calls initRequest; the response fills the shared
 * data field, and setData picks between the reply form and the already-sent reply before rendering
 * the guide's attachments. Recording runs through RecordTouchListener, the RecordCallback methods
 * and saveSound, which share startRecord, recordDur, mediaUtil and wakeLock. The commit button
 * sends the reply only after image and audio uploads report success, then broadcasts FEED_STRING
 * and closes.
 */
package com.velsavo.android.parent.activity.learnguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.dayhomework.adapter.HomeWorkDetailAttachsAdapter;
import com.velsavo.android.parent.activity.learnguide.bean.GuideDetailsReq;
import com.velsavo.android.parent.activity.learnguide.bean.HisPreViewResult;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewFeedbackReq;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewListBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.MediaUtil;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.adapter.NineGridAdapter;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.callback.RecordCallback;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.view.NineGridlayout;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.velsavo.jujianglibs.widget.AutoHeightListView;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImagePick;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tools.component.httpclient.DownloaderCallback;
import com.tools.component.httpclient.HttpConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe：学习指南
 */
public class LearnGuideDetailsActivity extends BaseActivity implements View.OnClickListener, RecordCallback {
    /**
     * Action of the broadcast sent after a reply is committed successfully; receivers registered
     * for this string can refresh their own lists.
     */
    public static final String FEED_STRING = "ijinbu.guide.feedback";
    private LinearLayout ll_main_content;
    private ScrollView mScrollView;
    private LinearLayout mLayoutFiles;
    private LinearLayout ll_prepare_files_feeded;
    private TextView tv_subject_name;
    private TextView tv_create_time;
    private TextView tv_content;
    private TextView tv_content_feeded;
    private TextView tv_feed_time;
    private TextView tv_class_time;
    private LinearLayout ll_feeded_layout;
    private LinearLayout ll_nofeed_layout;
    /**
     * Plays the guide's own audio attachments; deletion is switched off here, so these clips are
     * read-only.
     */
    private AudioViewLayout mAudioViewLayoutD;
    /**
     * 里面有多个图片，需要九宫格布局
     */
    private NineGridlayout mNineGridlayout;
    /**
     * Lists the guide's document attachments; hidden when the adapter reports no items.
     */
    private AutoHeightListView mLvPrepareFiles;
    private NineGridlayout iv_ngrid_layout_feeded;
    /**
     * Plays audio the parent already sent back, shown only when feedback exists.
     */
    private AudioViewLayout mAudioViewLayoutF;

    private ImagePick mImagePick;
    private EditText mEditText;
    private RelativeLayout mRlRecord;
    private RelativeLayout mRlRecordImage;
    private ImageView mRecordImage;
    /**
     * Editable list where new recordings are added and uploaded; its upload state gates the commit
     * button and its limit gates new recordings.
     */
    private AudioViewLayout mAudioViewLayout;

    /** 上传路径 */
    private List<FileInfo> filePaths = new ArrayList<FileInfo>();
    private MediaUtil mediaUtil;
    /**
     * True from a successful mediaUtil.start until saveSound, stopRecord or onPause clears it;
     * saveSound does nothing while it is false.
     */
    private boolean startRecord = false;
    /**
     * Seconds reported by onTimeChange for the current recording; reset to 0 when a recording ends
     * or fails, and a nonzero value on ACTION_DOWN prevents a new start.
     */
    private int recordDur;
    /**
     * Keeps the screen on while recording; acquired only after recording starts and released on
     * each stop path.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Local file of the last recording that was long enough to keep.
     */
    private String path;

    /**
     * Intent extras; the id is sent as guidStuId in both the detail request and the reply request.
     */
    private String classDate;
    private String guidDateId;

    /**
     * Server result for this entry; null until the request succeeds, and every render method reads
     * it.
     */
    private PreviewListBean data;
    /**
     * UIL图片加载器需要的选项
     */
    private DisplayImageOptions mDefaultOptions;
    /**
     * Shown in grid cells whose URL is empty or whose image fails to load.
     */
    private final int DEFAULT_ICON = R.drawable.empty_photo;


    @Override
    public void setView() {
        setContentView(R.layout.activity_guide_detials);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // The extras are read first because initRequest, called at the end of this method, sends
        // them.
        classDate = getIntent().getStringExtra("class_date");
        guidDateId = getIntent().getStringExtra("id");
        mScrollView = (ScrollView) findViewById(R.id.details_scroll);
        ll_main_content = (LinearLayout) findViewById(R.id.ll_main_content);
        mLayoutFiles = (LinearLayout) findViewById(R.id.ll_prepare_files);
        tv_subject_name = (TextView) findViewById(R.id.tv_subject_name);
        tv_class_time = (TextView) findViewById(R.id.tv_class_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);

        mNineGridlayout = (NineGridlayout) findViewById(R.id.iv_ngrid_layout);
        mLvPrepareFiles = (AutoHeightListView) findViewById(R.id.lv_prepare_lessons_files);
        mAudioViewLayoutD = (AudioViewLayout) findViewById(R.id.audiolayout_prepare_detail);
        // The detail player receives the child, class and school ids from Common and cannot delete
        // clips.
        mAudioViewLayoutD.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
        mAudioViewLayoutD.setDeleteEnable(false);

        // 未反馈部分
        ll_nofeed_layout = (LinearLayout) findViewById(R.id.ll_nofeed_layout);
        mEditText = (EditText) findViewById(R.id.et_feedback_content);
        // Lets the multi-line reply box scroll its own text instead of the surrounding ScrollView
        // taking the drag.
        mEditText.setOnTouchListener(new EditTextOnTouch());
        mImagePick = (ImagePick) findViewById(R.id.feedb_image_pick);
        mImagePick.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId,
                Common.schoolId, Common.studentId);
        // The picker is given this activity so picked results come back through onActivityResult,
        // and uploads are tagged with the learning-guide module.
        mImagePick.initImagePick(this);
        mImagePick.setModule(FileUploadUtil.FileUploadModule.LEARN_GUIDE);

        mRlRecord = (RelativeLayout) findViewById(R.id.rl_record_button);
        mRlRecordImage = (RelativeLayout) findViewById(R.id.rl_recording_image);
        mRecordImage = (ImageView) findViewById(R.id.recording_image);
        mAudioViewLayout = (AudioViewLayout) findViewById(R.id.audioViewLayout);
        // Unlike the two display players, the recording list allows deletion because these clips
        // are still drafts.
        mAudioViewLayout.setDeleteEnable(true);
        mAudioViewLayout.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
        mAudioViewLayout.setModule(FileUploadUtil.FileUploadModule.LEARN_GUIDE);

        ll_feeded_layout = (LinearLayout) findViewById(R.id.ll_feeded_layout);
        tv_feed_time = (TextView) findViewById(R.id.tv_feed_time);
        tv_content_feeded = (TextView) findViewById(R.id.tv_content_feeded);

        ll_prepare_files_feeded = (LinearLayout) findViewById(R.id
                .ll_prepare_files_feeded);
        iv_ngrid_layout_feeded = (NineGridlayout) findViewById(R.id
                .iv_ngrid_layout_feeded);
        mAudioViewLayoutF = (AudioViewLayout) findViewById(R.id
                .audiolayout_prepare_detail_feeded);
        mAudioViewLayoutF.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);

        mediaUtil = new MediaUtil(this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the tag only labels
        // the lock.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "power_Tag");
        // Images are cached on disc and in memory; these options are used by Adapter.getView for
        // every grid cell.
        mDefaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(DEFAULT_ICON)
                .showImageOnFail(DEFAULT_ICON)
                .build();
        // Needs mScrollView already bound; see disableAutoScrollToBottom.
        disableAutoScrollToBottom();
        // Runs last so every view is bound before the callback calls setData.
        initRequest();
    }

    /**
     * On success with a non-null body the result is stored in data and rendered; on failure
     * nothing is rendered, and dismissing the failure dialog closes the screen, since the main
     * content is only made visible in setData.
     */
    private void initRequest() {
        GuideDetailsReq req = new GuideDetailsReq();
        req.guidStuId = guidDateId;
        req.classDate = classDate;
        DoNetWork work = new DoNetWork(this, mHttpConfig, HisPreViewResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object o) {
                if (isSuccess && o != null) {
                    HisPreViewResult response = (HisPreViewResult) o;
                    data = response.getResult();
                    setData();
                }

            }
        });
        work.setOnFailDialogDismissLisenter(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        work.request(true);
    }

    /**
     * A feedbackStatus of 0 shows the reply form; any other value, for example 1, hides the form
     * and fills the sent-reply block. Either way the main content and the header fields are
     * filled, and attachments are rendered last.
     */
    private void setData() {
        if (data != null) {
            if (data.getFeedbackStatus() == 0) {
                ll_nofeed_layout.setVisibility(View.VISIBLE);
                ll_feeded_layout.setVisibility(View.GONE);
            } else {
                ll_nofeed_layout.setVisibility(View.GONE);
                ll_feeded_layout.setVisibility(View.VISIBLE);
                setFeedbackData();
            }

            ll_main_content.setVisibility(View.VISIBLE);

            tv_subject_name.setText(data.getCourseName());
            tv_create_time.setText(data.getCreateTime());
            tv_content.setText(data.getContent());
            tv_class_time.setText(data.getClassDateStr());

            setAttachData();
        }
    }

    /**
     * An empty feedback string is replaced with placeholder text; a null one passes through,
     * because "".equals(null) is false.
     */
    private void setFeedbackData() {
        tv_feed_time.setText(data.getFeedbackTime());
        tv_content_feeded.setText("".equals(data.getFeedback()) ? "暂无评价" :data.getFeedback());
        setFeededAttach();
    }

    /**
     * The section is shown if either list has an entry; each loader skips a null or empty list, so
     * two images and no audio fill only the grid.
     */
    private void setFeededAttach() {
        List<FileInfo> feedbackAudioAttachments = data.getFeedbackAudioAttachments();
        List<FileInfo> feedbackImgAttachments = data.getFeedbackImgAttachments();

        if ((feedbackAudioAttachments != null && feedbackAudioAttachments.size() > 0) ||
                (feedbackImgAttachments != null && feedbackImgAttachments.size() > 0)) {
            ll_prepare_files_feeded.setVisibility(View.VISIBLE);
            loadImageAttachs(formatUrl(feedbackImgAttachments), iv_ngrid_layout_feeded);
            loadAutoAttachs(formatUrl(feedbackAudioAttachments), mAudioViewLayoutF);
        } else {
            ll_prepare_files_feeded.setVisibility(View.GONE);
        }
    }

    /**
     * Letting the ScrollView take focus before its children stops the reply box from grabbing
     * focus at layout and scrolling the page down to it. A touch moves focus to the touched view,
     * and returning false lets the scroll continue normally.
     */
    private void disableAutoScrollToBottom() {
        mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.requestFocusFromTouch();
                return false;
            }
        });
    }

    /**
     * Rewrites each URL in place with Tools.getCommpleteAddress and keeps the old URL where that
     * returns null; null entries are skipped. The same list instance is returned, or null for a
     * null list.
     */
    private List<FileInfo> formatUrl(List<FileInfo> list) {
        if (list == null) {
            return null;
        }
        for (FileInfo info : list) {
            if (info != null) {
                String commpleteAddress = Tools.getCommpleteAddress(info.getUrl());
                if (commpleteAddress == null) {
                    continue;
                }
                info.setUrl(commpleteAddress);
            }
        }
        return list;
    }

    /**
     * The attachment area is shown if any of the three lists has an entry; each loader then
     * handles its own list.
     */
    private void setAttachData() {
        List<FileInfo> guidImgAttachments = data.getGuidImgAttachments();
        List<FileInfo> guidDocAttachments = data.getGuidDocAttachments();
        List<FileInfo> guidAudioAttachments = data.getGuidAudioAttachments();

        if ((guidImgAttachments != null && guidImgAttachments.size() > 0) ||
                (guidDocAttachments != null && guidDocAttachments.size() > 0) ||
                (guidAudioAttachments != null && guidAudioAttachments.size() > 0)) {
            mLayoutFiles.setVisibility(View.VISIBLE);
            loadImageAttachs(formatUrl(guidImgAttachments), mNineGridlayout);
            loadDocAttachs(formatUrl(guidDocAttachments));
            loadAutoAttachs(formatUrl(guidAudioAttachments), mAudioViewLayoutD);
        } else {
            mLayoutFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the URLs and clears the layout first, so a repeated call does not stack duplicate
     * clips. A null or empty list leaves the layout untouched.
     */
    private void loadAutoAttachs(List<FileInfo> list, final AudioViewLayout layout) {
        if (list != null && list.size() > 0) {
            final List<String> urls = new ArrayList<>();
            for (FileInfo info : list) {
                urls.add(info.getUrl());
            }
            layout.setDeleteEnable(false);
            layout.removeAllViews();
            loadSound(urls, layout);
        }
    }

    /**
     * Each URL is fetched through CacheUtil, and the callback adds the returned local path as a
     * non-deletable clip. The layout is made visible on the first success with a non-empty path;
     * each failed download shows a toast.
     */
    private synchronized void loadSound(List<String> urls, final AudioViewLayout audioViewLayout) {
        if (urls != null) {
            for (String url : urls) {
                new CacheUtil().getPath(HttpConfig.getDefault(), this, url, new DownloaderCallback() {
                    @Override
                    public void isSuccess(boolean b, String path) {
                        if (b) {
                            audioViewLayout.addAudioView(path, false);
                            if (audioViewLayout.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(path)) {
                                audioViewLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Tools.showToast("加载音频失败...", LearnGuideDetailsActivity.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * 加载文档
     *
     * @param list 文档数据源
     */
    private void loadDocAttachs(List<FileInfo> list) {
        // Nothing changes for a null or empty list; otherwise the list is shown or hidden
        // depending on the adapter's count.
        if (list != null && list.size() > 0) {
            HomeWorkDetailAttachsAdapter adapter = new HomeWorkDetailAttachsAdapter(this, formatUrl(list));
            if (adapter.getCount() != 0) {
                mLvPrepareFiles.setAdapter(adapter);
                mLvPrepareFiles.setVisibility(View.VISIBLE);
            } else {
                mLvPrepareFiles.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For each URL the completed address is passed to Common.setBigPic, and only those big-picture
     * URLs reach the grid and the preview screen. A null or empty list leaves the grid untouched.
     */
    private void loadImageAttachs(List<FileInfo> list, final NineGridlayout gridlayout) {
        if (list != null && list.size() > 0) {
            final List<String> image = new ArrayList<>();
            for (FileInfo info : list) {
                image.add(info.getUrl());
            }
            List<String> bigPicUrls = new ArrayList<>();
            List<String> completeUrls = new ArrayList<>();
            if (image.size() != 0) {
                for (int i = 0; i < image.size(); i++) {
                    String url = image.get(i);
                    String commpleteAddress = Tools.getCommpleteAddress(url);
                    completeUrls.add(commpleteAddress);
                    String bigPic = Common.setBigPic(commpleteAddress);
                    bigPicUrls.add(bigPic);
                }
                handlerOneImage(bigPicUrls, gridlayout);
                gridlayout.setVisibility(View.VISIBLE);
            } else {
                gridlayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The preview receives the same list as a JSON array plus the tapped position, so the index
     * opened matches the grid cell.
     */
    private void handlerOneImage(final List<String> image, NineGridlayout gridlayout) {
        gridlayout.setAdapter(new LearnGuideDetailsActivity.Adapter(this, image));
        gridlayout.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(LearnGuideDetailsActivity.this, PicturePreviewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("return_data", new Gson().toJson(image));
                startActivity(intent);
            }
        });
    }

    @Override
    public void setListener() {
        // The record button uses touch so a press-and-hold records; back and commit clicks go to
        // onClick.
        mRlRecord.setOnTouchListener(new RecordTouchListener());
        findViewById(R.id.header_backs).setOnClickListener(this);
        findViewById(R.id.head_commit).setOnClickListener(this);
    }

    /**
     * On down and move the parent is told not to intercept, so the ScrollView does not steal drags
     * from the reply box; returning false still lets the EditText handle the event.
     */
    class EditTextOnTouch implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 设置不可拦截自己的touch事件
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 设置不可拦截自己的touch事件
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
            }
            return false;
        }
    }

    class RecordTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event first blocks parent interception so a slight drag does not cancel the
            // hold; ACTION_UP lifts that and ends the recording through saveSound.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                saveSound();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press is refused once the recording list is at its limit, and the event is
                // still consumed.
                if (mAudioViewLayout.isReachLimit()) {
                    Tools.showToast("语音数量已达上限！", getApplicationContext());
                    return true;
                }
                // A new recording starts only when recordDur is 0; a leftover duration is cleared
                // instead, so that press records nothing and the next one can.
                if (recordDur == 0) {
                    startRecord = true;
                    try {
                        mediaUtil.start(LearnGuideDetailsActivity.this);
                        mRlRecordImage.setVisibility(View.VISIBLE);
                        // Acquired only after start succeeds; if start throws, state is restored
                        // and the lock is never taken.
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
            // Returning true keeps this view receiving the rest of the gesture, including
            // ACTION_UP.
            return true;
        }
    }

    /**
     * Acts only while startRecord is true. A clip under two seconds, for example recordDur 1, is
     * deleted with a toast; a longer one is added to the recording list and shown. recordDur is
     * reset either way.
     */
    private void saveSound() {
        if (startRecord) {
            startRecord = false;
            mediaUtil.stopRecord();
            mRlRecordImage.setVisibility(View.GONE);
            if (recordDur < 2) {
                // 这里判断了录音的时间是否超过了2s
                Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                // 结束录音 首先判断路径是否存在，存在删除,然后释放屏幕控制
                if (mediaUtil.getPath() != null) {
                    new File(mediaUtil.getPath()).delete();
                }
                wakeLock.release();
            } else {
                path = mediaUtil.getPath();
                // A fresh MediaUtil is used for the next recording while path keeps the finished
                // file.
                mediaUtil = new MediaUtil(this);
                mAudioViewLayout.addAudioView(path);
                if (mAudioViewLayout.getVisibility() == View.GONE && !TextUtils.isEmpty(path)) {
                    mAudioViewLayout.setVisibility(View.VISIBLE);
                }
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            mRlRecordImage.setVisibility(View.GONE);
            recordDur = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Back stops playback, discards any recording in progress and closes. Commit needs both
        // uploads finished and text that is not exactly empty; text of only spaces still passes.
        switch (v.getId()) {
            case R.id.header_backs:
                mAudioViewLayout.stopPlay();
                if (startRecord) {
                    stopRecord();
                }
                finish();
                break;
            case R.id.head_commit:
                if (mImagePick.isUpSuccess() && mAudioViewLayout.isUploadSuccess()) {
                    if (!"".equals(mEditText.getText().toString())) {
                        commit();
                    } else {
                        Tools.showToast("输入内容不能为空", this);
                    }
                } else {
                    Tools.showToast("附件上传中，请稍后", this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops guide audio, then gathers audio entries followed by image entries into filePaths,
     * cleared first so a repeated commit does not accumulate. The attachments are sent as a JSON
     * array; on success the broadcast goes out and the screen closes, on failure it stays for a
     * retry.
     */
    private void commit() {
        mAudioViewLayoutD.stopPlay();
        List<FileInfo> fileInfos = mAudioViewLayout.getFileInfos();
        List<FileInfo> fileInfos1 = mImagePick.getFileInfos();
        filePaths.clear();
        filePaths.addAll(fileInfos);
        filePaths.addAll(fileInfos1);


        PreviewFeedbackReq req = new PreviewFeedbackReq();
        req.type = "2";
        req.content = mEditText.getText().toString();
        req.parentUserId = app.getLoginInfo().getUserId();
        req.guidStuId = guidDateId;
        req.attachmentJson = new Gson().toJson(filePaths);
        DoNetWork work = new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object o) {
                if (isSuccess) {
                    sendBroadcast(new Intent(FEED_STRING));
                    finish();
                }
            }
        });
        work.request(true);
    }

    @Override
    public void doRequest() {

    }

    /**
     * Discards the recording in progress: stops it, deletes its file and releases the wake lock.
     */
    private void stopRecord() {
        startRecord = false;
        mediaUtil.stopRecord();
        mRlRecordImage.setVisibility(View.GONE);
        if (mediaUtil.getPath() != null) {
            new File(mediaUtil.getPath()).delete();
        }
        wakeLock.release();
    }

    /**
     * 录音时长监听
     */
    @Override
    public void onTimeChange(int duration) {
        // Durations are in seconds. At 55 a warning toast appears; at 60 or more saveSound ends
        // the recording, capping clips at 60 seconds, and later ticks do nothing because saveSound
        // has cleared startRecord.
        recordDur = duration;
        if (recordDur == 55) {
            Toast.makeText(getApplicationContext(), "可录制时间剩余5秒", Toast.LENGTH_SHORT).show();
        } else if (recordDur >= 60) {
            saveSound();
        }
    }

    /**
     * 录音出现错误监听
     */
    @Override
    public void onError(String msg) {
        // startRecord and the wake lock are left as they are; with recordDur at 0 the next
        // ACTION_UP sends saveSound down the too-short branch, which deletes the file and releases
        // the lock.
        mRlRecordImage.setVisibility(View.GONE);
        recordDur = 0;
    }

    /**
     * 录音结束监听
     */
    @Override
    public void onRecordEnd(String filePath) {
        // Same reset as onError; keeping the file is left to saveSound.
        mRlRecordImage.setVisibility(View.GONE);
        recordDur = 0;
    }

    /**
     * 实时录音监听 实时音量
     */
    @Override
    public void onVolumeChanger(int volume) {
        // The volume indicator is redrawn from each level via mediaUtil.drawBitmap.
        mRecordImage.setImageBitmap(mediaUtil.drawBitmap(volume, getResources()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the header back button.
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
     * Stops all playback and any recording; if one was running its state is reset and the wake
     * lock released only if still held.
     */
    @Override
    public void onPause() {
        super.onPause();
        mAudioViewLayout.stopPlay();
        if (mediaUtil != null) {
            try {
                mediaUtil.stopPlay();
                mediaUtil.stopRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (startRecord) {
            startRecord = false;
            recordDur = 0;
            mRlRecordImage.setVisibility(View.GONE);
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to ImagePick so images chosen in the screens it starts are added to the
        // picker.
        mImagePick.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The picker's temporary files are deleted before the activity is torn down.
        mImagePick.delTmpFile();
        super.onDestroy();
    }

    /**
     * 用来加载图片的适配器
     */
    class Adapter extends NineGridAdapter {
        /**
         * Grid adapter over the big-picture URL list kept by NineGridAdapter; getCount and getItem
         * treat a null list as empty.
         */
        public Adapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public String getUrl(int position) {
            return getItem(position) == null ? null : getItem(position);
        }

        @Override
        public String getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView) {
            // A passed ImageView is reused, otherwise a new one is made; an empty URL gets no tag
            // and shows DEFAULT_ICON through the empty-URI option.
            ImageView imageView = null;
            if (convertView != null && convertView instanceof ImageView) {
                imageView = (ImageView) convertView;
            } else {
                imageView = new ImageView(context);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String s = getUrl(position);
            if (!TextUtils.isEmpty(s)) {
                imageView.setTag(s);
            }
            ImageLoader.getInstance().displayImage(s, imageView, mDefaultOptions);
            return imageView;
        }
    }
}
