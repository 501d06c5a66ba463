/*
 * Lists AttachBean attachments, each with an icon chosen by extension and a display name. Tapping
 * an image attachment opens PicturePreviewActivity with the URLs of all image attachments and the
 * index of the tapped one. Tapping any other file fetches it through CacheUtil and opens the local
 * path with FileUtils.openFile, or shows a toast if that fails. The Activity is held only weakly,
 * and every use calls get() without a null check.
 */
package com.velsavo.android.parent.adapter;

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
import com.velsavo.android.parent.activity.develop.bean.AttachBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.FileUtils;
import com.google.gson.Gson;
import com.tools.component.httpclient.DownloaderCallback;
import com.tools.component.httpclient.HttpConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkFilesAdapter extends BaseAdapter {

    private List<AttachBean> mList;
    private WeakReference<Activity> mWeakReference;

    public HomeWorkFilesAdapter(Context context, List<AttachBean> list) {
        mList = list;
        // The Context passed in must be an Activity, or this cast throws.
        mWeakReference = new WeakReference<>((Activity) context);
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public AttachBean getItem(int position) {
        // Returns null when the list is null, and callers check for that.
        return null == mList ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.homework_share_file_list_item, parent, false);
            vh = new ViewHolder();
            vh.mItem = (LinearLayout) convertView.findViewById(R.id.ll_homework_file_item);
            vh.mFileIcon = (ImageView) convertView.findViewById(R.id.iv_homework_file_icon);
            vh.mFileName = (TextView) convertView.findViewById(R.id.tv_homework_file_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        AttachBean bean = getItem(position);
        // Rows with no bean or an empty URL are blanked and lose their click listener, so a
        // recycled view never shows or opens a previous file.
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            vh.mFileIcon.setImageDrawable(FileUtils.getAttachDrawable(bean.getExt(),mWeakReference.get()));
            // The name is kept when it contains the extension anywhere. For example, "plan.pdf"
            // with ext "pdf" stays as is, while "plan" becomes "plan.pdf".
            if (bean.getName().contains(bean.getExt())){
                vh.mFileName.setText(bean.getName());
            }else {
                StringBuffer sb = new StringBuffer();
                vh.mFileName.setText(sb.append(bean.getName()).append(".").append(bean.getExt()).toString());
            }
            vh.mItem.setOnClickListener(new OnFileOpenListener(position));
        } else {
            vh.mFileIcon.setImageDrawable(null);
            vh.mFileName.setText("");
            vh.mItem.setOnClickListener(null);
        }
        return convertView;
    }

    private class OnFileOpenListener implements View.OnClickListener {
        int position;

        public OnFileOpenListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The item is fetched again by position at click time.
            AttachBean bean = getItem(position);
            if (mList != null&&bean!=null) {
                if (Tools.isImage(bean.getExt())) {
                    List<String> imageList = new ArrayList<>();
                    // Image URLs are collected in list order, and pos is the tapped URL's index in
                    // that filtered list. For [doc, imgA, imgB], tapping imgB gives [A, B] and pos
                    // 1. A duplicate URL resolves to its first occurrence.
                    for (int i =0;i<mList.size();i++ ){
                        AttachBean bean2 = getItem(i);
                        if (bean2!=null&&Tools.isImage(bean2.getExt())){
                            imageList.add(bean2.getUrl());
                        }
                    }
                    int pos = imageList.indexOf(bean.getUrl());
                    Intent intent = new Intent(mWeakReference.get(), PicturePreviewActivity.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("return_data", new Gson().toJson(imageList));
                    mWeakReference.get().startActivity(intent);
                } else {
                    loadFileData(bean.getUrl());
                }

            }
        }
    }

    /**
     * The URL itself is the cache key. The callback runs later and uses the weak reference as it
     * stands at that time.
     */
    private void loadFileData(String url) {
        final CacheUtil cacheUtil = new CacheUtil();
        final String sign = url;
        cacheUtil.getPath(HttpConfig.getDefault(), mWeakReference.get(), sign, new DownloaderCallback() {
            @Override
            public void isSuccess(boolean res, String path) {
                if (res) {
                    FileUtils.openFile(mWeakReference.get(), path);
                } else {
                    Tools.showToast("加载附件失败...", mWeakReference.get());
                }
            }
        });
    }

    /**
     * Caches the row views between getView calls through the view's tag.
     */
    final class ViewHolder {
        LinearLayout mItem;
        ImageView mFileIcon;
        TextView mFileName;
    }

}
