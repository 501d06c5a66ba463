/*
 * Shows the details of one homework item for the current child. It fetches the record by the work
 * id from the launching intent and the child id, then fills in the status, subject, times, book
 * text, pictures, sounds and attachments. Depending on the status it also shows the parent
 * feedback section, the teacher evaluation section, or a button that opens the feedback screen.
 * When that screen returns with 513, the activity clears isFirst and fetches again, so only the
 * status, the feedback sections and the parent and teacher sounds are redrawn. The three audio
 * layouts stop one another, so only one plays at a time.
 */
package com.velsavo.android.parent.activity.dayhomework;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.dayhomework.adapter.HomeWorkDetailAttachsAdapter;
import com.velsavo.android.parent.activity.dayhomework.bean.GetHomeWorkInformaBean;
import com.velsavo.android.parent.activity.dayhomework.model.HomeWorkInformaInfo;
import com.velsavo.android.parent.activity.dayhomework.model.InformationBookInfo;
import com.velsavo.android.parent.http.request.GetHomeWorkInformaReq;
import com.velsavo.android.parent.util.CircleBitmapDisplayer;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.velsavo.jujianglibs.widget.AutoHeightListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tools.component.httpclient.DownloaderCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkInformationActivity extends BaseActivity {

    private TextView tvStatus;
    private TextView tvSubject;
    private TextView tvReleaseTime;
    private TextView tvComTime;
    private TextView myContentView;

    private ImageView ivParentImg;
    private ImageView ivTeacherImg;

    private RelativeLayout rlParentFeedBack;
    private RelativeLayout rlTeacherEvaluation;
    private LinearLayout imageParent;
    private LinearLayout parentImageParent;


    private TextView tvParentName;
    private TextView tvParentTime;
    private TextView tvParentProces;
    private TextView tvParentAppraise;
    private RelativeLayout rlParentAppraise;
    private TextView tvParentContent;

    private RelativeLayout rlTeacherApprise;
    private TextView tvTeacherName;
    private TextView tvTeacherApprise;
    private TextView tvTeacherTime;
    private TextView tvTeachercontent;

    private TextView tvFeedback;

    private AudioViewLayout mAudioViewLayout;
    private AudioViewLayout mParentSounds;
    private AudioViewLayout mTeacherSounds;
    private ScrollView mScrollView;
    private AutoHeightListView mLvHomeWorkFiles;
    private LinearLayout mLlContain;
    private HomeWorkDetailAttachsAdapter mAttachsAdapter;

    /**
     * The last server response. It stays null until the first successful callback, and setData and
     * feedBackContent read it without checking for null.
     */
    private HomeWorkInformaInfo result;
    /**
     * Read from the intent with a default of 0. doRequest narrows it to int, so a value outside
     * the int range would wrap.
     */
    private long workId;
    /**
     * Not read by this screen; it is passed unchanged to the feedback screen in toFeedBack.
     */
    private String stringObj;
    private int state;
    /**
     * True until the feedback screen reports success. While it is true, setData draws the homework
     * body (books, pictures, attachments, homework sound). After a feedback refresh the body is
     * kept as first drawn and not added again.
     */
    private boolean isFirst = true;

    @Override
    public void setView() {
        setTheme(android.R.style.Theme_DeviceDefault_Light);
        setContentView(R.layout.homework_information_activity);
        new EduBar(4, this).setTitle("作业详情");
        // setView must run before initView, because initView ends with doRequest, which sends this
        // id.
        workId = getIntent().getLongExtra("workId", 0);
        stringObj = getIntent().getStringExtra("stringObj");
        state = getIntent().getIntExtra("state", 0);
    }

    @Override
    public void initView() {
        tvTeachercontent = (TextView) findViewById(R.id.tv_teachercontent);
        tvStatus = (TextView) findViewById(R.id.tv_swd_status);
        tvSubject = (TextView) findViewById(R.id.tv_swd_subject);
        tvReleaseTime = (TextView) findViewById(R.id.tv_swd_release);
        tvComTime = (TextView) findViewById(R.id.tv_swd_time);

        this.myContentView = (TextView) findViewById(R.id.tv_contain);

        rlParentFeedBack = (RelativeLayout) findViewById(R.id.rl_parent_feedback);
        rlTeacherEvaluation = (RelativeLayout) findViewById(R.id.rl_teacher_evaluation);
        imageParent = (LinearLayout) findViewById(R.id.ll_hiimage_layout);
        parentImageParent = (LinearLayout) findViewById(R.id.ll_parent_image);
        mAudioViewLayout = (AudioViewLayout) findViewById(R.id.audioViewLayout);
        // All three audio layouts only play recordings here, so deleting is turned off on each.
        mAudioViewLayout.setDeleteEnable(false);
        tvParentName = (TextView) findViewById(R.id.tv_swdfather);//话语人
        tvParentTime = (TextView) findViewById(R.id.tv_swdtime);//反馈时间
        tvParentAppraise = (TextView) findViewById(R.id.tv_swdparent_appraise);//完成质量
        tvParentProces = (TextView) findViewById(R.id.tv_swd_complete);//完成进度
        rlParentAppraise = (RelativeLayout) findViewById(R.id.rl_parentappraise);

        tvParentContent = (TextView) findViewById(R.id.tv_content);//反馈文字内容
        tvTeacherName = (TextView) findViewById(R.id.tv_swdteacher);
        tvTeacherTime = (TextView) findViewById(R.id.tv_swdteachertime);
        ivParentImg = (ImageView) findViewById(R.id.iv_child_head);
        tvTeacherApprise = (TextView) findViewById(R.id.tv_swdteacher_appraise);
        rlTeacherApprise = (RelativeLayout) findViewById(R.id.rl_flagapprise);
        ivTeacherImg = (ImageView) findViewById(R.id.iv_teacher_head);
        tvFeedback = (TextView) findViewById(R.id.tv_swdfeedback);
        mParentSounds = (AudioViewLayout) findViewById(R.id.sound_parent_feedback);
        mParentSounds.setDeleteEnable(false);
        mTeacherSounds = (AudioViewLayout) findViewById(R.id.sound_teacher_feedback);
        mTeacherSounds.setDeleteEnable(false);
        mScrollView = (ScrollView) findViewById(R.id.sv_homework_detail);
        mLvHomeWorkFiles = (AutoHeightListView) findViewById(R.id.lv_homework_files);
        mLlContain = (LinearLayout) findViewById(R.id.ll_addboockcontent);

        // The same child, class and school ids from Common are passed to all three audio layouts.
        // The method name is used as it stands.
        mAudioViewLayout.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
        mParentSounds.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
        mTeacherSounds.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);

        // The scroll view is set up before the request starts, so it is already in place when the
        // loaded content arrives.
        disableAutoScrollToBottom();

        doRequest();
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS makes the ScrollView take focus ahead of its children. A child that
     * becomes focusable while content loads therefore cannot pull the scroll position toward
     * itself. On touch the view asks for focus for itself, and returning false leaves scrolling
     * and child clicks working as usual.
     */
    private void disableAutoScrollToBottom() {
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    @Override
    public void setListener() {
        // Each of the three listeners stops the other two layouts as soon as its own layout starts
        // playing. Stopping only happens on a change to playing, not on a change to stopped.
        mParentSounds.setOnPlayStatusChangeLinstener(new AudioViewLayout.OnPlayStatusChangeLinstener() {
            @Override
            public void onPlayStatusChange(boolean isPlaying) {
                if (isPlaying) {
                    mTeacherSounds.stopPlay();
                    mAudioViewLayout.stopPlay();
                }
            }
        });

        mTeacherSounds.setOnPlayStatusChangeLinstener(new AudioViewLayout.OnPlayStatusChangeLinstener() {
            @Override
            public void onPlayStatusChange(boolean isPlaying) {
                if (isPlaying) {
                    mParentSounds.stopPlay();
                    mAudioViewLayout.stopPlay();
                }
            }
        });

        mAudioViewLayout.setOnPlayStatusChangeLinstener(new AudioViewLayout.OnPlayStatusChangeLinstener() {
            @Override
            public void onPlayStatusChange(boolean isPlaying) {
                if (isPlaying) {
                    mParentSounds.stopPlay();
                    mTeacherSounds.stopPlay();
                }
            }
        });
    }

    /**
     * Returns without touching any view when the response has no work object. result itself is
     * assumed to be non-null, because doRequest only calls this after storing a successful
     * response.
     */
    private void setData() {
        if (result.getWork() == null) {
            return;
        }

        // A work time of 0 means no limit. Any other value is shown in minutes, for example 30
        // becomes "30分钟".
        tvComTime.setText(result.getWork().getWorkTime() == 0 ? "不限制" : result.getWork().getWorkTime() + "分钟");
        tvComTime.setTextColor(getResources().getColor(R.color.homeworkinfor_time));

        tvReleaseTime.setText(result.getWork().getPublishTime());
        tvSubject.setText(result.getWork().getSubjectName());

        // Statuses 0 and 1 are handled the same way: both sections hidden, feedback button shown
        // and wired. Status 2 shows only the parent feedback. Every other value, including
        // negatives, takes the last branch, which shows both sections and the teacher details.
        if (result.getStatus() == 0) {
            tvStatus.setText("未反馈");
            tvStatus.setTextColor(getResources().getColor(R.color.homeworkstatus_nofeedback));
            rlParentFeedBack.setVisibility(View.GONE);
            rlTeacherEvaluation.setVisibility(View.GONE);
            tvFeedback.setVisibility(View.VISIBLE);
            toFeedBack();
        } else if (result.getStatus() == 1) {
            tvStatus.setText("未反馈");
            tvStatus.setTextColor(getResources().getColor(R.color.homeworkstatus_nofeedback));
            rlTeacherEvaluation.setVisibility(View.GONE);
            rlParentFeedBack.setVisibility(View.GONE);
            tvFeedback.setVisibility(View.VISIBLE);
            toFeedBack();
        } else if (result.getStatus() == 2) {
            tvStatus.setText("已反馈");
            tvStatus.setTextColor(getResources().getColor(R.color.homeworkstatus_evaluate));
            rlTeacherEvaluation.setVisibility(View.GONE);
            rlParentFeedBack.setVisibility(View.VISIBLE);
            tvFeedback.setVisibility(View.GONE);
            feedBackContent();
        } else {
            tvStatus.setText("已评价");
            tvStatus.setTextColor(getResources().getColor(R.color.homeworkstatus_evaluate));
            tvFeedback.setVisibility(View.GONE);
            rlTeacherEvaluation.setVisibility(View.VISIBLE);
            rlParentFeedBack.setVisibility(View.VISIBLE);
            feedBackContent();
            tvTeacherName.setText(result.getWork().getSubjectName() + "老师");
            tvTeacherTime.setText(result.getAppraiseTime());
            tvTeachercontent.setText(StringUtil.urlDecode(result.getTeacherRemark()));
            // A teacher grade of 0 hides the grade row. Grades 1 to 4 map to 优, 良, 一般 and 差, each
            // with its own colour. Any other non-zero value shows 异常 in black.
            if (result.getTeacherAppraise() != 0) {
                rlTeacherApprise.setVisibility(View.VISIBLE);
                if (result.getTeacherAppraise() == 1) {
                    tvTeacherApprise.setText("优");
                    tvTeacherApprise.setTextColor(getResources().getColor(R.color.normal_blue));
                } else if (result.getTeacherAppraise() == 2) {
                    tvTeacherApprise.setText("良");
                    tvTeacherApprise.setTextColor(getResources().getColor(R.color.littl_gree));
                } else if (result.getTeacherAppraise() == 3) {
                    tvTeacherApprise.setText("一般");
                    tvTeacherApprise.setTextColor(getResources().getColor(R.color.yellow));
                } else if (result.getTeacherAppraise() == 4) {
                    tvTeacherApprise.setText("差");
                    tvTeacherApprise.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvTeacherApprise.setText("异常");
                    tvTeacherApprise.setTextColor(getResources().getColor(R.color.black));
                }
            } else {
                rlTeacherApprise.setVisibility(View.GONE);
            }
            // A null teacher image sets the default head as the background. Otherwise the address
            // is completed and loaded as a round image.
            if (result.getWork().getTeacherImg() != null) {
                setRoundHead(Tools.getCommpleteAddress(result.getWork().getTeacherImg()), ivTeacherImg);
            } else {
                ivTeacherImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_head_icon));
            }
        }

        if (isFirst) {
            // The book contents are joined with newlines. The separator is added only once the
            // buffer is non-empty, so contents "A" and "B" give "A\nB" with no leading newline.
            // Null book entries are skipped.
            StringBuffer contain = new StringBuffer();
            if (result.getWork().getBooks().size() > 0) {
                for (int i = 0; i < result.getWork().getBooks().size(); i++) {
                    if (result.getWork().getBooks().get(i) != null) {
                        String content = result.getWork().getBooks().get(i).getContent();
                        if (!TextUtils.isEmpty(contain))
                            contain.append("\n");
                        contain.append(content);
                    }
                }
            }
            // The book section is shown only when the joined text is non-empty.
            if (contain.length() != 0) {
                mLlContain.setVisibility(View.VISIBLE);
                myContentView.setText(contain.toString());
            } else {
                mLlContain.setVisibility(View.GONE);
            }

            Gson gson = new Gson();
            // The attachment field is a JSON array parsed into FileInfo objects. A null or empty
            // result sends control to the fallback branch below.
            List<FileInfo> files = gson.fromJson(result.getWork().getAttachs(), new TypeToken<List<FileInfo>>() {
            }.getType());

            List<String> pics = new ArrayList<String>();
            StringBuffer soundures = new StringBuffer();
            List<FileInfo> attachs = new ArrayList<FileInfo>();
            // Entries with an empty URL are dropped. Image extensions go to pics, and other
            // entries go to attachs. Sound extensions are joined into a comma string with a
            // trailing comma, for example "a.mp3,b.mp3,". String.split ignores that trailing empty
            // piece later.
            if (files != null && files.size() > 0) {
                for (FileInfo file : files) {
                    if (file != null && !TextUtils.isEmpty(file.getUrl()))
                        if (Tools.isImage(file.getExt())) {
                            pics.add(file.getUrl());
                        } else if (Tools.isSound(file.getExt())) {
                            soundures.append(file.getUrl());
                            soundures.append(",");
                        } else {
                            attachs.add(file);
                        }
                }
            } else {
                // 无附件列表时使用图片和音频字段
                pics = result.getWork().getImages();

                if (!TextUtils.isEmpty(result.getWork().getSound())) {
                    soundures.append(result.getWork().getSound());
                }
            }
            // Each picture address is completed, and addresses that return null are dropped.
            // smallPic and bigPic grow together, so index i in the click listener points at the
            // matching full-size picture.
            if (pics != null && pics.size() != 0) {
                List<String> bigPic = new ArrayList<String>();
                List<String> smallPic = new ArrayList<String>();
                int count = pics.size();
                for (int i = 0; i < count; i++) {
                    String url = Tools.getCommpleteAddress(pics.get(i));
                    if (url != null) {
                        smallPic.add(url);
                        bigPic.add(Common.setBigPic(url));
                    }
                }
                if (smallPic.size() > 0) {
                    imageParent.setVisibility(View.VISIBLE);
                } else {
                    imageParent.setVisibility(View.GONE);
                }
                // The pictures reuse the existing child ImageViews of imageParent by index. The
                // layout therefore needs at least as many children as there are pictures, because
                // getChildAt returns null past the last child.
                for (int i = 0; i < smallPic.size(); i++) {
                    ImageView ivRound = (ImageView) imageParent.getChildAt(i);
                    ivRound.setVisibility(View.VISIBLE);
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnFail(R.drawable.filepic).build();
                    ImageLoader.getInstance().displayImage(smallPic.get(i), ivRound, options);
                    ivRound.setOnClickListener(new PictureOnClick(i, bigPic));
                }
            }
            // The homework's own sounds go into the main audio layout. An empty string loads
            // nothing.
            loadSound(soundures.toString(), mAudioViewLayout);

            // Attachment addresses are completed in place before the adapter gets them. The
            // adapter is created even for an empty list, and the list view is hidden when it has
            // no rows.
            mAttachsAdapter = new HomeWorkDetailAttachsAdapter(HomeWorkInformationActivity.this, formatUrl(attachs));
            if (mAttachsAdapter.getCount() != 0) {
                mLvHomeWorkFiles.setAdapter(mAttachsAdapter);
                mLvHomeWorkFiles.setVisibility(View.VISIBLE);
            } else {
                mLvHomeWorkFiles.setVisibility(View.GONE);
            }
        }

        // These two calls sit outside the isFirst block, so they run on the first load and again
        // after every feedback refresh.
        loadSound(result.getParentSound(), mParentSounds);
        loadSound(result.getTeacherSound(), mTeacherSounds);
    }

    /**
     * Rewrites each entry's URL in place with its completed address and returns the same list.
     * Null entries, and entries whose address cannot be completed, are left unchanged. A null list
     * gives null.
     */
    private List<FileInfo> formatUrl(List<FileInfo> datas) {
        if (datas == null) {
            return null;
        }

        for (FileInfo info : datas) {
            if (info == null) {
                continue;
            }
            String url = Tools.getCommpleteAddress(info.getUrl());
            if (url == null) {
                continue;
            }
            info.setUrl(url);
        }
        return datas;
    }

    /**
     * Splits the comma list, completes each address and asks CacheUtil for a local path through a
     * callback. On success the path is added as an audio view, and the layout is made visible the
     * first time a non-empty path arrives. Each failed file shows its own toast. The lock covers
     * only the loop that starts the requests.
     */
    private void loadSound(String files, final AudioViewLayout view) {
        synchronized (this) {
            if (!TextUtils.isEmpty(files)) {
                String[] s = files.split(",");
                if (s != null) {
                    for (int i = 0; i < s.length; i++) {
                        String url = Tools.getCommpleteAddress(s[i]);
                        if (url != null) {
                            CacheUtil cache = new CacheUtil();
                            cache.getPath(mHttpConfig, this, url, new DownloaderCallback() {
                                @Override
                                public void isSuccess(boolean isSuccess, String p) {
                                    if (isSuccess) {
                                        view.addAudioView(p, false);
                                        if (view.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(p)) {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        Tools.showToast("加载音频失败...", HomeWorkInformationActivity.this);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the parent feedback section from result. Only a process value of 1 counts as finished
     * and shows the grade row, using the same grade mapping as the teacher grade. Any other value
     * shows 未完成 in red and hides the grade row.
     */
    private void feedBackContent() {
        tvParentName.setText(result.getParentsName());
        tvParentTime.setText(result.getFeedbackTime());
        tvParentContent.setText(result.getParentsRemark());
        if (result.getProcess() == 1) {
            tvParentProces.setText("已完成");
            rlParentAppraise.setVisibility(View.VISIBLE);
            if (result.getParentsAppraise() == 1) {
                tvParentAppraise.setText("优");
                tvParentAppraise.setTextColor(getResources().getColor(R.color.normal_blue));
            } else if (result.getParentsAppraise() == 2) {
                tvParentAppraise.setText("良");
                tvParentAppraise.setTextColor(getResources().getColor(R.color.littl_gree));
            } else if (result.getParentsAppraise() == 3) {
                tvParentAppraise.setText("一般");
                tvParentAppraise.setTextColor(getResources().getColor(R.color.yellow));
            } else if (result.getParentsAppraise() == 4) {
                tvParentAppraise.setText("差");
                tvParentAppraise.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvParentAppraise.setText("异常");
                tvParentAppraise.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            tvParentProces.setText("未完成");
            tvParentProces.setTextColor(getResources().getColor(R.color.red));
            rlParentAppraise.setVisibility(View.GONE);
        }
        // Shows at most five parent images: with seven images only the first five are processed.
        // Addresses that cannot be completed are skipped, and the small and large lists stay
        // index-aligned for the click listener.
        if (result.getImages().size() != 0) {
            List<String> bigImg = new ArrayList<String>();
            List<String> smallImg = new ArrayList<String>();
            for (int i = 0; i < (result.getImages().size() < 5 ? result.getImages().size() : 5); i++) {
                String url = Tools.getCommpleteAddress(result.getImages().get(i));
                if (url != null) {
                    smallImg.add(url);
                    bigImg.add(Common.setBigPic(url));
                }
            }
            // The image row is hidden when none of the addresses could be completed.
            if (smallImg.size() == 0) {
                parentImageParent.setVisibility(View.GONE);
            } else {
                parentImageParent.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < smallImg.size(); i++) {
                ImageView ivRound = (ImageView) parentImageParent.getChildAt(i);
                ivRound.setVisibility(View.VISIBLE);
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnFail(R.drawable.lietu).build();
                ImageLoader.getInstance().displayImage(smallImg.get(i), ivRound, options);
                ivRound.setOnClickListener(new PictureOnClick(i, bigImg));
            }
        }
        // A null parent image sets the default head as the background. Otherwise the completed
        // address is loaded as a round image.
        if (result.getParentsImg() != null) {
            setRoundHead(Tools.getCommpleteAddress(result.getParentsImg()), ivParentImg);
        } else {
            ivParentImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_head_icon));
        }
    }

    /**
     * Loads a round head image with memory caching only. The default head is shown while loading,
     * for an empty address and on failure.
     */
    private void setRoundHead(String url, ImageView iv) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new CircleBitmapDisplayer())
                .showStubImage(R.drawable.default_head_icon)
                .showImageForEmptyUri(R.drawable.default_head_icon)
                .showImageOnFail(R.drawable.default_head_icon)
                .build();
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    /**
     * Opens the feedback screen with request code 513, passing stringObj and state through
     * unchanged. onActivityResult checks for the same code.
     */
    private void toFeedBack() {
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeWorkInformationActivity.this, HomeWrokFeedbackActivity.class);
                intent.putExtra("stringObj", stringObj);
                intent.putExtra("state", state);
                startActivityForResult(intent, 513);
            }
        });
    }

    /**
     * Builds the detail request from the work id and the current child id. It is called on first
     * display and again after a successful feedback.
     */
    @Override
    public void doRequest() {
        GetHomeWorkInformaReq req = new GetHomeWorkInformaReq();
        // 作业编号
        req.workId = (int) workId;
        // 学生id
        req.studentId = Common.childId;

        // Signing happens after both fields are filled, so any fields the signature covers already
        // hold their values.
        SignGetter.setSign(req);
        DoNetWork netWork = new DoNetWork(HomeWorkInformationActivity.this, mHttpConfig, GetHomeWorkInformaBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isResultOk, Object resBody) {
                // A failed response leaves result and every view as they were; nothing is retried
                // here.
                if (isResultOk) {
                    GetHomeWorkInformaBean bean = (GetHomeWorkInformaBean) resBody;
                    result = bean.getResult();
                    setData();
                }
            }
        });
        // Sends the request and shows the given text while it loads.
        netWork.request("数据加载中...");
    }

    /**
     * Stops all three layouts so no recording keeps playing once the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTeacherSounds.stopPlay();
        mAudioViewLayout.stopPlay();
        mParentSounds.stopPlay();
    }

    /**
     * Playback is also stopped whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mTeacherSounds.stopPlay();
        mAudioViewLayout.stopPlay();
        mParentSounds.stopPlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when the feedback screen returns data and both codes are 513. isFirst is
        // cleared before the new request, so the following setData skips the homework body and
        // does not add its pictures and sounds a second time.
        if (data != null && requestCode == 513 && resultCode == 513) {
            isFirst = false;
            doRequest();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click listener for one thumbnail. It opens the picture preview with the full-size URL list
     * as JSON and the index of the tapped picture as the starting position.
     */
    class PictureOnClick implements View.OnClickListener {
        private List<String> paths;
        private int position;

        public PictureOnClick(int position, List<String> paths) {
            this.paths = paths;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HomeWorkInformationActivity.this, PicturePreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("return_data", new Gson().toJson(paths));
            startActivity(intent);
        }
    }
}
