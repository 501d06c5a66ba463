/*
 * Displays one shared homework record. setView reads the id from the intent extra, initView finds
 * the views and sends the detail request, and the response callback hands the ShareHomeworkBean to
 * setData. setData fills the texts, shows up to five feedback images and sends feedback sound URLs
 * to the parent audio view. It turns the attachments (parsed JSON, or else the comma-separated
 * image and sound fields) into addFileInfo's file list and homework sounds. loadSounds fetches
 * each sound through CacheUtil into an audio view. The two audio views stop each other when one
 * starts playing, and both are stopped in onStop and onDestroy.
 */
package com.velsavo.android.parent.activity.develop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.develop.bean.AttachBean;
import com.velsavo.android.parent.activity.develop.bean.InforResult;
import com.velsavo.android.parent.activity.develop.bean.ShareHomeworkBean;
import com.velsavo.android.parent.adapter.HomeWorkFilesAdapter;
import com.velsavo.android.parent.adapter.HomeWorkShareImageAdapter;
import com.velsavo.android.parent.http.request.GetSharehomeworkDetailReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.velsavo.jujianglibs.widget.AutoHeightListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tools.component.httpclient.DownloaderCallback;

import java.util.ArrayList;
import java.util.List;

public class ShareHomeworkInforActivity extends BaseActivity
{

    /** 家教互动发布-(参数)作业ID标识  */
    public static final String PARAM_HOMEWORK_ID = "homeworkId";

    /** 外层的内容区域Layout  */
    private LinearLayout ll_content_layout;

    /** 家长反馈图片区域Layout */
    private LinearLayout ll_parent_feed_image;

    /** 附件相关文件 */
    private ListView lv_homework_files;

    /** 家长反馈图片列表 */
    private AutoHeightListView mLvParentFeedBackImage;

    /** 分割线 */
    private View line;

    /** 科目名称 */
    private TextView tv_subject;

    /** 班级 */
    private TextView tv_grade_class;

    /** 作业内容 */
    private TextView tv_homework;

    /** 学生姓名 */
    private TextView tv_student;

    /** 评语内容 */
    private TextView tv_evu_content;

    /** 点评家长 */
    private TextView tv_parents_Appraise;

    /**分享作业的ID*/
    private String homewoekId;

    /**录音控件*/
    private AudioViewLayout mAudioView;

    /**家长录音控件*/
    private AudioViewLayout mParentAudioView;

    /** 附件适配器 */
    private HomeWorkFilesAdapter mHomeWorkFilesAdapter;

    /**家长反馈图片适配器*/
    private HomeWorkShareImageAdapter mShareImageAdapter;

    @Override
    public void setView()
    {
        setContentView(R.layout.activity_share_homework_infor);
        new EduBar(4, this).setTitle("分享作业详情");
        // initView sends the request with this id, so this must run first; getStringExtra yields
        // null if the extra was not supplied.
        homewoekId = getIntent().getStringExtra(PARAM_HOMEWORK_ID);
    }

    @Override
    public void initView()
    {

        ll_content_layout = (LinearLayout) findViewById(R.id.ll_content_layout);
        ll_parent_feed_image = (LinearLayout) findViewById(R.id.ll_parent_feed_image);
        lv_homework_files = (ListView) findViewById(R.id.lv_homework_files);

        mLvParentFeedBackImage = (AutoHeightListView) findViewById(R.id.lv_homework_feedback_image);

        line = (View) findViewById(R.id.tv_line_item1);
        // 科目名-班级
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_grade_class = (TextView) findViewById(R.id.tv_grade_class);
        // 作业内容
        tv_homework = (TextView) findViewById(R.id.tv_homework);
        // 学生姓名
        tv_student = (TextView) findViewById(R.id.tv_student);
        // 评语
        tv_evu_content = (TextView) findViewById(R.id.tv_evu_content);
        // 点评家长
        tv_parents_Appraise = (TextView) findViewById(R.id.tv_parents_Appraise);

        // 作业录音控件
        mAudioView = (AudioViewLayout) findViewById(R.id.mvv_homework_share_audio);
        // Deletion is turned off on both audio views, and both receive the same child, class and
        // school ids from Common.
        mAudioView.setDeleteEnable(false);

        // 家长反馈-录音
        mParentAudioView = (AudioViewLayout) findViewById(R.id.mvv_homework_share_feedback_audio);
        mAudioView.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
        mParentAudioView.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
        mParentAudioView.setDeleteEnable(false);
        //请求

        getDataReq();
    }
    
    /**
     * @Description：分享详情请求
     */

    private void getDataReq()
    {
        GetSharehomeworkDetailReq req = new GetSharehomeworkDetailReq();
        req.id = homewoekId;
        // Only a successful result is handled here; when isSuccess is false the callback does
        // nothing and the screen keeps its empty content.
        new DoNetWork(this, mHttpConfig, InforResult.class, req, new DoNetWork.MsgCallback()
        {
            @Override
            public void onResult(boolean isSuccess, Object object)
            {
                if (isSuccess)
                {
                    // Any exception from the cast or from setData lands in this catch and closes
                    // the screen. Examples are malformed attachment JSON rejected by Gson, or an
                    // image URL without a dot, where ends is -1 and substring throws.
                    try
                    {
                        InforResult detail = (InforResult) object;
                        //设值
                        setData(detail.getResult());
                    }
                    catch (Exception e)
                    {
                        Tools.showToast(R.string.data_error, getApplicationContext());
                        finish();
                        e.printStackTrace();
                    }
                }
            }
        }).request("正在加载，请稍后...");
    }

    /**
     * @Description：设值
     */

    private void setData(ShareHomeworkBean mInforResult)
    {
        // A response without a result body shows a not-found message and closes the screen before
        // any view is touched.
        if (mInforResult == null)
        {
            Tools.showToast("该作业分享不存在或已删除", getApplicationContext());
            finish();
            return;
        }
        // 科目
        tv_subject.setText(mInforResult.getSubjectName());
        tv_grade_class.setText(mInforResult.getClassName());
        tv_homework.setText(mInforResult.getContent());// 作业内容
        tv_student.setText(mInforResult.getStuName() + "同学的作业");
        // An empty parent remark falls back to a fixed placeholder text instead of showing a blank
        // line.
        tv_evu_content.setText(TextUtils.isEmpty(mInforResult.getParentRemark()) ? "无评价内容" : mInforResult.getParentRemark());
        tv_parents_Appraise.setText(mInforResult.getParentsAppraiseName());
        //内容区域显示
        ll_content_layout.setVisibility(View.VISIBLE);
        //家长反馈图片
        String feedbackImgUrl = mInforResult.getFeedbackImg();
        if (!TextUtils.isEmpty(feedbackImgUrl))
        {
            String[] imgsUrl = feedbackImgUrl.split(",");
            // The feedback area is shown only when there is at least one image URL string;
            // otherwise it keeps its layout visibility.
            ll_parent_feed_image.setVisibility(View.VISIBLE);
            List<String> mFeedbackImgs = new ArrayList<String>();
            List<String> ImgContent = new ArrayList<String>();
            // j is min(length, 5), so at most five feedback images are used; for example, seven
            // comma-separated URLs keep the first five.
            for (int i = 0, j = (imgsUrl.length < 5) ? imgsUrl.length : 5; i < j; i++)
            {
                String compealImg = Tools.getCommpleteAddress(imgsUrl[i]);
                if (compealImg != null)
                {
                    mFeedbackImgs.add(compealImg);
                    // Both lists grow only together, so index i in each refers to the same image:
                    // the completed URL and its Common.setBigPic form.
                    ImgContent.add(Common.setBigPic(compealImg));
                }
            }
            mShareImageAdapter = new HomeWorkShareImageAdapter(this, mFeedbackImgs, ImgContent);
            mLvParentFeedBackImage.setAdapter(mShareImageAdapter);

        }

        //家长反馈音频
        String parentSoundUrl = mInforResult.getParentSound();
        if (!TextUtils.isEmpty(parentSoundUrl))
        {
            String[] sp = parentSoundUrl.split(",");
            List<String> sounds = new ArrayList<String>();
            if (sp != null)
            {
                for (String url : sp)
                {
                    String voice = Tools.getCommpleteAddress(url);
                    if (voice != null)
                    {
                        sounds.add(voice);
                    }
                }
            }
            // Feedback recordings go to mParentAudioView, while homework recordings reach
            // mAudioView through addFileInfo.
            loadSounds(sounds, mParentAudioView);
        }

        //附件：
        Gson gson = new Gson();
        // Gson returns null for a null or empty attachment string, and the check below treats that
        // like an empty list.
        List<AttachBean> fileList = gson.fromJson(mInforResult.getAttachs(), new TypeToken<List<AttachBean>>()
        {
        }.getType());
        // Without parsed attachments, the list is rebuilt from the comma-separated image and sound
        // fields, skipping empty entries such as those from a trailing comma.
        if (fileList == null || fileList.size() <= 0)
        {
            fileList = new ArrayList<AttachBean>();
            //图片处理
            if (mInforResult.getImage() != null)
            {
                String[] imgsUrl = mInforResult.getImage().split(",");
                //图片路径
                for (String imgUrl : imgsUrl)
                {
                    if (TextUtils.isEmpty(imgUrl))
                        continue;//如果为空.，则跳过本次循环
                    AttachBean fileBean = new AttachBean();
                    int start = imgUrl.lastIndexOf("/");
                    int ends = imgUrl.lastIndexOf(".");
                    // The name lies between the last slash and the last dot, and the extension
                    // follows the dot. For "dir/pic.jpg", start = 3 and ends = 7, so the name is
                    // "pic" and the extension is "jpg".
                    String name = imgUrl.substring(start + 1, ends);
                    fileBean.setName(name);
                    fileBean.setExt(imgUrl.substring(ends + 1, imgUrl.length()));
                    fileBean.setUrl(imgUrl);
                    fileList.add(fileBean);
                }
            }
            //语音处理
            if (mInforResult.getSound() != null)
            {
                String[] soundsUrl = mInforResult.getSound().split(",");
                //音频路径
                for (String soundUrl : soundsUrl)
                {
                    if (TextUtils.isEmpty(soundUrl))
                        continue;//如果为空.，则跳过本次循环
                    AttachBean fileBean = new AttachBean();
                    int start = soundUrl.lastIndexOf("/");
                    int ends = soundUrl.lastIndexOf(".");
                    // Same slicing as for images; for "rec/a.amr", the name is "a" and the
                    // extension is "amr", so addFileInfo can sort the entry as a sound by its
                    // extension.
                    String name = soundUrl.substring(start + 1, ends);
                    fileBean.setName(name);
                    fileBean.setExt(soundUrl.substring(ends + 1, soundUrl.length()));
                    fileBean.setUrl(soundUrl);
                    fileList.add(fileBean);
                }
            }
            // The divider is hidden only in this fallback branch when nothing was found; a
            // non-empty parsed attachment list leaves it as laid out.
            if (fileList.size() == 0)
            {
                line.setVisibility(View.GONE);
            }
            addFileInfo(fileList);
        }
        else
        {
            addFileInfo(fileList);
        }

    }

    /**
     * @Description：处理文件列表里面数据
     */

    private void addFileInfo(List<AttachBean> fileList)
    {
        // Entries split into two outputs. Images get their completed URL wrapped by
        // Common.setBigPic, other files keep the completed URL, and both kinds go to the file
        // adapter. Sounds go to mAudioView instead of the list.
        if (fileList == null)
            return;
        List<String> sounds = new ArrayList<String>();
        List<AttachBean> fileBeans = new ArrayList<AttachBean>();

        for (AttachBean fileBean : fileList)
        {
            if (fileBean == null)
            {
                continue;
            }
            else
            {
                String url = Tools.getCommpleteAddress(fileBean.getUrl());
                // Entries whose URL cannot be completed are dropped from both outputs.
                if (url == null)
                {
                    continue;
                }
                else
                {
                    if (Tools.isImage(fileBean.getExt()))
                    {
                        //图片直接加载
                        fileBean.setUrl(Common.setBigPic(url));
                        fileBeans.add(fileBean);
                    }
                    else if (Tools.isSound(fileBean.getExt()))
                    {
                        // The raw URL is kept here; loadSounds completes it with
                        // Tools.getCommpleteAddress before fetching.
                        sounds.add(fileBean.getUrl());

                    }
                    else
                    {
                        //其它格式
                        fileBean.setUrl(url);
                        fileBeans.add(fileBean);

                    }
                }

            }
        }
        //绑定适配器
        mHomeWorkFilesAdapter = new HomeWorkFilesAdapter(this, fileBeans);
        // The adapter is set even when fileBeans is empty, which replaces any list shown before.
        lv_homework_files.setAdapter(mHomeWorkFilesAdapter);
        loadSounds(sounds, mAudioView);

    }

    @Override
    public void setListener()
    {
        // 家长反馈音频
        mParentAudioView.setOnPlayStatusChangeLinstener(new AudioViewLayout.OnPlayStatusChangeLinstener()
        {

            @Override
            public void onPlayStatusChange(boolean isplay)
            {
                if (isplay)
                {
                    mAudioView.stopPlay();
                }
            }
        });
        mAudioView.setOnPlayStatusChangeLinstener(new AudioViewLayout.OnPlayStatusChangeLinstener()
        {

            @Override
            public void onPlayStatusChange(boolean isplay)
            {
                if (isplay)
                {
                    mParentAudioView.stopPlay();
                }
            }

        });

    }

    /**
     * One CacheUtil request is started for each sound whose address completes; null entries are
     * skipped. On success, msg is passed to addAudioView. The container is made visible only when
     * msg is non-empty and it isn't already visible. Each failed sound shows its own toast.
     */
    private synchronized void loadSounds(List<String> sounds, final AudioViewLayout audioViewContainer)
    {
        if (sounds == null)
            return;
        for (String sound : sounds)
        {
            String soundurl = Tools.getCommpleteAddress(sound);
            if (soundurl == null)
            {
                continue;
            }
            new CacheUtil().getPath(mHttpConfig, this, soundurl, new DownloaderCallback()
            {

                @Override
                public void isSuccess(boolean issuccess, String msg)
                {
                    if (issuccess)
                    {
                        audioViewContainer.addAudioView(msg, false);
                        if (audioViewContainer.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(msg))
                        {
                            audioViewContainer.setVisibility(View.VISIBLE);
                        }

                    }
                    else
                    {
                        Tools.showToast("加载音频失败...", ShareHomeworkInforActivity.this);
                    }
                }

            });
        }

    }

    private void stopPlayAudio()
    {
        // The null checks let this run even if initView never assigned the audio views.
        if (mAudioView != null)
        {
            mAudioView.stopPlay();
        }

        if (mParentAudioView != null)
        {
            mParentAudioView.stopPlay();
        }
    }

    @Override
    protected void onStop()
    {
        // Playback is stopped before the superclass handles onStop.
        stopPlayAudio();
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        stopPlayAudio();
        super.onDestroy();
    }

    /**
     * Loading is started from initView through getDataReq, so this hook has nothing to do.
     */
    @Override
    public void doRequest()
    {
    }

    /**
     * Opens PicturePreviewActivity at a given index of an image path list, passed as the extras
     * "position" and "return_data".
     */
    class PictureOnClick implements View.OnClickListener
    {

        private List<String> paths;

        private int position;

        public PictureOnClick(int position, List<String> paths)
        {
            this.paths = paths;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            Intent mIntent = new Intent(ShareHomeworkInforActivity.this, PicturePreviewActivity.class);
            mIntent.putExtra("position", position);
            // The paths travel as one JSON array string; for example, two paths become ["a","b"].
            mIntent.putExtra("return_data", new Gson().toJson(paths));
            startActivity(mIntent);

        }
    }
}
