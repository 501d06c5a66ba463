package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.FileUploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组语音（每个子View是一个 AudioView）。addAudioView(path) 加入刚录好的语音并上传，
 * addAudioView(path, false) 只显示播放（如下载下来的语音）。同一时间只播放一条。
 */
public class AudioViewLayout extends LinearLayout {

    /** 最多可录的语音条数 */
    public static final int MAX_AUDIO_COUNT = 3;

    public interface OnPlayStatusChangeLinstener {
        void onPlayStatusChange(boolean isPlaying);
    }

    private final List<AudioView> mUploadViews = new ArrayList<>();
    private final Map<AudioView, FileInfo> mUploaded = new HashMap<>();
    private final Map<AudioView, Boolean> mUploading = new HashMap<>();
    private boolean mDeleteEnable;
    private FileUploadUtil.FileUploadModule mModule;
    private final Map<String, String> mParams = new HashMap<>();
    private OnPlayStatusChangeLinstener mOnPlayStatusChangeLinstener;

    public AudioViewLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPlayStatusChangeLinstener(OnPlayStatusChangeLinstener listener) {
        mOnPlayStatusChangeLinstener = listener;
    }

    public void setDeleteEnable(boolean enable) {
        mDeleteEnable = enable;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AudioView) {
                ((AudioView) getChildAt(i)).setDeleteEnable(enable);
            }
        }
    }

    public void setModule(FileUploadUtil.FileUploadModule module) {
        mModule = module;
    }

    /** 上传时带上的孩子、班级、学校参数 */
    public void setTheFuckParentParams(String childId, String childUserId, String classId, String schoolId) {
        putParam("childId", childId);
        putParam("childUserId", childUserId);
        putParam("classId", classId);
        putParam("schoolId", schoolId);
    }

    private void putParam(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
    }

    /** 加入刚录好的语音并上传 */
    public void addAudioView(String path) {
        addAudioView(path, true);
    }

    /** upload 为 false 时只显示播放，不上传 */
    public void addAudioView(String path, boolean upload) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final AudioView view = new AudioView(getContext(), path);
        view.setDeleteEnable(mDeleteEnable);
        view.setOnAudioListener(new AudioView.OnAudioListener() {
            @Override
            public void onPlayStatusChange(boolean isPlay) {
                if (isPlay) {
                    // 同一时间只播放一条
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i) != view && getChildAt(i) instanceof AudioView) {
                            ((AudioView) getChildAt(i)).stop();
                        }
                    }
                }
                if (mOnPlayStatusChangeLinstener != null) {
                    mOnPlayStatusChangeLinstener.onPlayStatusChange(isPlay);
                }
            }

            @Override
            public void onAudioDelete() {
                removeAudioView(view);
            }
        });
        addView(view);
        if (upload) {
            mUploadViews.add(view);
            upload(view);
        }
    }

    private void removeAudioView(AudioView view) {
        view.stop();
        removeView(view);
        mUploadViews.remove(view);
        mUploaded.remove(view);
        mUploading.remove(view);
    }

    private void upload(final AudioView view) {
        File file = new File(view.getPath());
        if (!file.exists()) {
            view.setStatus("文件不存在");
            return;
        }
        view.setStatus("上传中...");
        mUploading.put(view, true);
        FileUploadUtil uploadUtil = new FileUploadUtil(getContext(), null, null, file, null,
                new HashMap<String, String>(mParams), mModule);
        uploadUtil.setOnFileUploadCallBack(new FileUploadUtil.OnFileUploadCallBack() {
            @Override
            public void onUploadStart(Object tag) {
            }

            @Override
            public void onUploadProgress(float progress, long totalSize, Object tag) {
            }

            @Override
            public void onUploadResponse(boolean success, List<FileInfo> infos, Object tag) {
                mUploading.remove(view);
                if (!mUploadViews.contains(view)) {
                    return;
                }
                if (success && infos != null && infos.size() > 0) {
                    FileInfo info = infos.get(0);
                    info.setLocalPath(view.getPath());
                    mUploaded.put(view, info);
                    view.setStatus(null);
                } else {
                    view.setStatus("上传失败，点击重试");
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            view.setOnClickListener(null);
                            upload(view);
                        }
                    });
                }
            }

            @Override
            public void onUploadFinish(Object tag) {
            }
        });
        uploadUtil.upload();
    }

    /** 录的语音都上传成功（或没有录音）时为 true */
    public boolean isUploadSuccess() {
        for (AudioView view : mUploadViews) {
            if (!mUploaded.containsKey(view)) {
                return false;
            }
        }
        return true;
    }

    /** 已上传成功的语音，按加入顺序 */
    public List<FileInfo> getFileInfos() {
        List<FileInfo> infos = new ArrayList<>();
        for (AudioView view : mUploadViews) {
            FileInfo info = mUploaded.get(view);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    /** 录音条数已到上限 */
    public boolean isReachLimit() {
        return mUploadViews.size() >= MAX_AUDIO_COUNT;
    }

    /** 停止正在播放的语音 */
    public void stopPlay() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AudioView) {
                ((AudioView) getChildAt(i)).stop();
            }
        }
    }

    /** 停止播放并清空全部语音 */
    public void clearRecord() {
        stopPlay();
        removeAllViews();
        mUploadViews.clear();
        mUploaded.clear();
        mUploading.clear();
    }
}
