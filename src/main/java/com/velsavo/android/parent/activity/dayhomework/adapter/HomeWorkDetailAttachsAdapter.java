/*
 * Lists FileInfo attachments as rows with a type icon, a file name and a size, and opens an
 * attachment when its row is tapped. The Activity is held only through a WeakReference and is used
 * for inflation, icons and starting screens. A tapped image opens PicturePreviewActivity over
 * every image URL in the list, starting at the one tapped. Any other file is resolved to a local
 * path through CacheUtil and then opened with FileUtils.openFile, and a toast is shown if that
 * fails.
 */
package com.velsavo.android.parent.activity.dayhomework.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.FileUtils;
import com.google.gson.Gson;
import com.tools.component.httpclient.DownloaderCallback;
import com.tools.component.httpclient.HttpConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：作业详情附件
 */
public class HomeWorkDetailAttachsAdapter extends BaseAdapter {
    private List<FileInfo> mList;
    /**
     * Held weakly so that this adapter does not keep the Activity alive.
     */
    private WeakReference<Activity> mWeakReference;

    public HomeWorkDetailAttachsAdapter(Context context, List<FileInfo> mList) {
        this.mList = mList;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mWeakReference = new WeakReference<Activity>((Activity) context);
    }

    @Override
    public int getCount() {
        // A null list is counted as empty, so the list view shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FileInfo getItem(int i) {
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View conView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (conView == null) {
            conView = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.homework_detail_attachs_item, viewGroup, false);
            holder = new ViewHolder();
            holder.mItem = (LinearLayout) conView.findViewById(R.id.ll_homework_file_item);
            holder.mFileIcon = (ImageView) conView.findViewById(R.id.iv_homework_file_icon);
            holder.mFileName = (TextView) conView.findViewById(R.id.tv_homework_file_name);
            holder.mFileSize = (TextView) conView.findViewById(R.id.tv_homework_file_size);
            conView.setTag(holder);
        } else {
            holder = (ViewHolder) conView.getTag();
        }

        FileInfo fileInfo = this.getItem(i);
        // Items with no URL get a blank row and no click listener, so a recycled row cannot keep
        // the previous item's icon, text or listener.
        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getUrl())) {
           holder.mFileIcon.setImageDrawable(FileUtils.getAttachDrawable(fileInfo.getExt(), mWeakReference.get()));

            // The extension is appended only when it appears nowhere in the name. For example,
            // "notes.pdf" with ext "pdf" stays "notes.pdf", while "notes" becomes "notes.pdf".
            if (fileInfo.getName().contains(fileInfo.getExt())) {
                holder.mFileName.setText(fileInfo.getName());
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append(fileInfo.getName()).append(".").append(fileInfo.getExt());
                holder.mFileName.setText(sb.toString());
            }
            holder.mFileSize.setText(fileInfo.getSize());

            holder.mItem.setOnClickListener(new OnFileOpenListener(i));
        } else {
            holder.mFileIcon.setImageDrawable(null);
            holder.mFileName.setText("");
            holder.mFileSize.setText("");
            holder.mItem.setOnClickListener(null);
        }
        return conView;
    }

    private class OnFileOpenListener implements View.OnClickListener {

        int position;

        public OnFileOpenListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            FileInfo info = HomeWorkDetailAttachsAdapter.this.getItem(position);
            // This returns without doing anything if the list or the tapped item is null.
            if (HomeWorkDetailAttachsAdapter.this.mList == null || info == null) {
                return;
            }
            if (Tools.isImage(info.getExt())) {
                // This local list holds only the image URLs, in list order. It shadows the
                // adapter's field, which is why that field is reached through the outer class
                // name.
                List<String> mList = new ArrayList<>();
                for (int i = 0; i < HomeWorkDetailAttachsAdapter.this.mList.size(); i++) {
                    FileInfo item = HomeWorkDetailAttachsAdapter.this.getItem(i);
                    if (item != null && Tools.isImage(item.getExt())) {
                        mList.add(item.getUrl());
                    }
                }
                // This is the tapped image's index among the images only. For example, with [doc,
                // a.jpg, b.png], tapping b.png gives the URL list [a, b] and pos 1. If two images
                // share a URL, indexOf returns the first one.
                int pos = mList.indexOf(info.getUrl());
                Intent intent = new Intent(mWeakReference.get(), PicturePreviewActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("return_data", new Gson().toJson(mList));
                ((Activity) mWeakReference.get()).startActivity(intent);
            } else {
                loadFileData(info.getUrl());
            }
        }
    }

    final class ViewHolder {
        LinearLayout mItem;
        ImageView mFileIcon;
        TextView mFileName;
        TextView mFileSize;
    }

    private void loadFileData(String url) {
        // CacheUtil is asked for a local path for the URL using the default HttpConfig. The
        // callback reports whether that worked and gives the path.
        new CacheUtil().getPath(HttpConfig.getDefault(), mWeakReference.get(), url, new DownloaderCallback() {
            @Override
            public void isSuccess(boolean success, String path) {
                // The Activity may be gone by the time the callback runs; in that case nothing is
                // opened and no toast is shown.
                if (mWeakReference.get() == null) {
                    return;
                }
                if (success) {
                    FileUtils.openFile(mWeakReference.get(), path);
                } else {
                    Tools.showToast("文件打开失败", mWeakReference.get());
                }
            }
        });
    }
}
