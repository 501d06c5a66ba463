package com.velsavo.jujianglibs.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.velsavo.android.parent.R;

import java.io.File;
import java.util.Locale;

/**
 * Local files: their addresses, their icons by kind and opening them with another app.
 */
public class FileUtils {

    /** The address of a local file for the picture loader ("file://" and the path). */
    public static String getCompleteLocalPath(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("file://")) {
            return path;
        }
        return "file://" + path;
    }

    /** The extension without dot, lower case ("Doc" and ".doc" give "doc"). */
    static String extension(String ext) {
        if (ext == null) {
            return "";
        }
        String e = ext.trim().toLowerCase(Locale.US);
        int dot = e.lastIndexOf('.');
        return dot >= 0 ? e.substring(dot + 1) : e;
    }

    /** The icon of an attachment by its extension. */
    public static Drawable getAttachDrawable(String ext, Context context) {
        return ContextCompat.getDrawable(context, attachIcon(extension(ext)));
    }

    static int attachIcon(String ext) {
        if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
            return R.drawable.jj_file_image;
        } else if (ext.matches("doc|docx|wps|txt")) {
            return R.drawable.jj_file_word;
        } else if (ext.matches("xls|xlsx|et")) {
            return R.drawable.jj_file_excel;
        } else if (ext.matches("ppt|pptx|dps")) {
            return R.drawable.jj_file_ppt;
        } else if (ext.equals("pdf")) {
            return R.drawable.jj_file_pdf;
        } else if (ext.matches("mp3|amr|wav|aac|m4a")) {
            return R.drawable.jj_file_sound;
        } else if (ext.matches("mp4|3gp|avi|mov|rmvb|mkv")) {
            return R.drawable.jj_file_video;
        }
        return R.drawable.jj_file_other;
    }

    /**
     * Opens the local file with an app that shows its kind; a toast when the file is missing or
     * no app can open it.
     */
    public static void openFile(Activity activity, String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String ext = extension(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".imagepick.fileprovider", file);
        } catch (IllegalArgumentException e) {
            // The provider does not serve this folder.
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Toast.makeText(activity, "文件打开失败", Toast.LENGTH_SHORT).show();
        }
    }
}
