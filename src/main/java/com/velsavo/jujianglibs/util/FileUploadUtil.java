package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads files (pictures, sound clips, attachments) of a module to the server and hands back
 * what the server stored: one {@link FileInfo} (address on the server, name, size, extension)
 * per file, in the order sent. Without an address of its own the upload goes to
 * {@link Common#REAL_IP} + {@link #UPLOAD_URL} with the module's name in the form field
 * "module". The callback is told on the main thread.
 */
public class FileUploadUtil {

    /** The server's upload address for the modules' files. */
    public static final String UPLOAD_URL = "/ijinbu/app/commonService/uploadFiles";

    /** Where the files belong on the server. */
    public enum FileUploadModule {
        BRAND_IMAGE, FEEDBACK, HOMEWORK, IM_CIRCLE_IMAGE, LEARN_GUIDE, LEAVE, NEW_STUDENT,
        OUTSIDE_SCHOOL_PERFORMANCE, PARENT_FACE_UPLOAD
    }

    public interface OnFileUploadCallBack {
        void onUploadStart(Object tag);

        void onUploadProgress(float progress, long fileSize, Object tag);

        /** Called after the response, whatever it was. */
        void onUploadFinish(Object tag);

        /** success with the stored files; on failure an empty list and the message as tag. */
        void onUploadResponse(boolean success, List<FileInfo> infos, Object tag);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final String mFileKey;
    private final List<File> mFiles = new ArrayList<File>();
    private final Map<String, String> mParams = new HashMap<String, String>();
    private OnFileUploadCallBack mCallBack;

    /**
     * @param url     the full upload address, or null for the modules' address
     * @param fileKey the form name of the files ("file" when null)
     * @param file    one file, or null
     * @param files   more files, or null
     * @param params  form fields, or null
     * @param module  the module the files belong to, or null
     */
    public FileUploadUtil(Context context, String url, String fileKey, File file, List<File> files,
                          Map<String, String> params, FileUploadModule module) {
        mUrl = url != null ? url : Common.REAL_IP + UPLOAD_URL;
        mFileKey = fileKey;
        if (file != null) {
            mFiles.add(file);
        }
        if (files != null) {
            mFiles.addAll(files);
        }
        if (params != null) {
            mParams.putAll(params);
        }
        if (module != null && !mParams.containsKey("module")) {
            mParams.put("module", module.name());
        }
    }

    public void setOnFileUploadCallBack(OnFileUploadCallBack callBack) {
        mCallBack = callBack;
    }

    /** Uploads the files; the server answers the stored files. */
    public void upload() {
        start(true);
    }

    /**
     * Uploads the face photo; the server answers no file list, only whether it took the photo
     * (the list handed back is empty).
     */
    public void upface() {
        start(false);
    }

    private void start(final boolean withFiles) {
        final OnFileUploadCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.onUploadStart(null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseFileUploadUtil.Reply reply = BaseFileUploadUtil.send(mUrl, mFileKey, mFiles, mParams,
                        new BaseFileUploadUtil.Progress() {
                            @Override
                            public void onProgress(final float progress, final long total) {
                                if (callBack != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBack.onUploadProgress(progress, total, null);
                                        }
                                    });
                                }
                            }
                        });
                List<FileInfo> infos = new ArrayList<FileInfo>();
                boolean success = reply.success;
                if (success && withFiles) {
                    infos = toInfos(reply.result);
                    // A reply without a stored file for each file sent is no success.
                    success = infos.size() == mFiles.size();
                    if (!success) {
                        infos = new ArrayList<FileInfo>();
                    }
                }
                for (int i = 0; i < infos.size() && i < mFiles.size(); i++) {
                    infos.get(i).setLocalPath(mFiles.get(i).getAbsolutePath());
                }
                final boolean ok = success;
                final List<FileInfo> list = infos;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onUploadResponse(ok, list, ok ? null : reply.msg);
                            callBack.onUploadFinish(null);
                        }
                    }
                });
            }
        }).start();
    }

    private static List<FileInfo> toInfos(JsonElement result) {
        List<FileInfo> list = null;
        try {
            if (result != null && result.isJsonArray()) {
                list = new Gson().fromJson(result, new TypeToken<List<FileInfo>>() {
                }.getType());
            } else if (result != null && result.isJsonObject()) {
                list = new ArrayList<FileInfo>();
                list.add(new Gson().fromJson(result, FileInfo.class));
            }
        } catch (Exception e) {
            list = null;
        }
        return list == null ? new ArrayList<FileInfo>() : list;
    }
}
