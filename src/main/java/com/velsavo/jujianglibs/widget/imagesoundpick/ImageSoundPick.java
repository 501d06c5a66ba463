/*
 * Adds press-and-hold voice recording to the image picker: ImagePick's grid comes first, then a
 * record button and an AudioViewLayout that lists and uploads each kept recording. Holding the
 * button starts a MediaRecorder. Releasing keeps the clip if it lasted at least one second, and a
 * cancelled gesture discards it. The upload module, parent parameters, success checks, results and
 * temporary-file cleanup are forwarded so they cover both images and recordings.
 */
package com.velsavo.jujianglibs.widget.imagesoundpick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.widget.AudioViewLayout;

import java.io.File;
import java.util.List;

/**
 * 选图加录音：图片部分同 ImagePick；setSoundEnable(true) 时多一个“按住录音”按钮，
 * 录好的语音显示在下面并上传。getFileInfos() 返回图片和语音的上传结果。
 */
public class ImageSoundPick extends ImagePick {

    /** 短于此时长（毫秒）的录音不要 */
    private static final long MIN_RECORD_MS = 1000;

    private TextView mBtnRecord;
    private AudioViewLayout mAudioViewLayout;
    private MediaRecorder mRecorder;
    private File mRecordFile;
    private long mRecordStart;

    public ImageSoundPick(Context context) {
        super(context);
        initSound(context);
    }

    public ImageSoundPick(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSound(context);
    }

    /**
     * Runs after ImagePick's constructor has added the grid, so the button and audio list are
     * placed below it.
     */
    private void initSound(Context context) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        mBtnRecord = new TextView(context);
        mBtnRecord.setText("按住 录音");
        mBtnRecord.setGravity(Gravity.CENTER);
        mBtnRecord.setTextColor(Color.DKGRAY);
        mBtnRecord.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF5F5F5);
        bg.setStroke(1, 0xFFCCCCCC);
        bg.setCornerRadius(pad / 2);
        mBtnRecord.setBackgroundDrawable(bg);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = pad;
        addView(mBtnRecord, params);
        mAudioViewLayout = new AudioViewLayout(context);
        mAudioViewLayout.setDeleteEnable(true);
        addView(mAudioViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBtnRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops a scrolling parent from taking over the gesture while the button
                        // is held, which would end the recording with ACTION_CANCEL.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        startRecord();
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        stopRecord(true);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture discards the clip without a toast.
                        stopRecord(false);
                        return true;
                    default:
                        // Returning true for every action keeps the following move and up events
                        // coming to this button.
                        return true;
                }
            }
        });
        // Recording stays hidden until setSoundEnable(true) is called.
        setSoundEnable(false);
    }

    public void initImageSound(Activity activity) {
        initImagePick(activity);
    }

    /** 是否可以录音 */
    public void setSoundEnable(boolean enable) {
        mBtnRecord.setVisibility(enable ? VISIBLE : GONE);
        mAudioViewLayout.setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    public void setModule(FileUploadUtil.FileUploadModule module) {
        super.setModule(module);
        mAudioViewLayout.setModule(module);
    }

    /**
     * The five-argument ImagePick version calls this override through dynamic dispatch, so the
     * audio list also gets the four shared values, but not studentId.
     */
    @Override
    public void setTheFuckParentParams(String childId, String childUserId, String classId, String schoolId) {
        super.setTheFuckParentParams(childId, childUserId, classId, schoolId);
        mAudioViewLayout.setTheFuckParentParams(childId, childUserId, classId, schoolId);
    }

    public AudioViewLayout getAudioViewLayout() {
        return mAudioViewLayout;
    }

    /** 图片和语音都上传成功 */
    public boolean isUploadSuccess() {
        return isUpSuccess() && mAudioViewLayout.isUploadSuccess();
    }

    /** 图片在前、语音在后的上传结果 */
    @Override
    public List<FileInfo> getFileInfos() {
        // super returns a new list, so appending audio results does not change ImagePick's own
        // state.
        List<FileInfo> infos = super.getFileInfos();
        infos.addAll(mAudioViewLayout.getFileInfos());
        return infos;
    }

    /** 停止录音和播放 */
    public void stop() {
        // A recording in progress is discarded, not kept.
        stopRecord(false);
        mAudioViewLayout.stopPlay();
    }

    private void startRecord() {
        // A recording is already running, so a second press does nothing.
        if (mRecorder != null) {
            return;
        }
        if (mAudioViewLayout.isReachLimit()) {
            Toast.makeText(getContext(), "语音数量已达上限！", Toast.LENGTH_SHORT).show();
            return;
        }
        mAudioViewLayout.stopPlay();
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        mRecordFile = new File(dir, "sound_" + System.currentTimeMillis() + ".amr");
        // MediaRecorder needs the source, format, encoder and output file set in this order before
        // prepare and start.
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // Set only after start succeeds. If setup fails, mRecorder is null again and a later
            // stopRecord returns at once.
            mRecordStart = System.currentTimeMillis();
            mBtnRecord.setText("松开 结束");
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            mRecordFile.delete();
            Toast.makeText(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord(boolean keep) {
        if (mRecorder == null) {
            return;
        }
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, such
            // as a release right after pressing; the clip is then treated as unusable.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        mRecorder.release();
        mRecorder = null;
        mBtnRecord.setText("按住 录音");
        long duration = System.currentTimeMillis() - mRecordStart;
        // For example, a 1500 ms hold with keep true is added to the audio list, and an 800 ms
        // hold is deleted with a "too short" toast. Cancelled recordings are deleted without a
        // toast.
        if (keep && ok && duration >= MIN_RECORD_MS) {
            mAudioViewLayout.addAudioView(mRecordFile.getAbsolutePath());
        } else {
            if (keep) {
                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
            mRecordFile.delete();
        }
    }

    @Override
    public void delTmpFile() {
        super.delTmpFile();
        // Also deletes the recorded file of each AudioView child of the audio layout.
        for (int i = 0; i < mAudioViewLayout.getChildCount(); i++) {
            View child = mAudioViewLayout.getChildAt(i);
            if (child instanceof com.velsavo.jujianglibs.widget.AudioView) {
                new File(((com.velsavo.jujianglibs.widget.AudioView) child).getPath()).delete();
            }
        }
    }
}
