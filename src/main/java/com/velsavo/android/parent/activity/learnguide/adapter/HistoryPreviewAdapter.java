/*
 * Binds each PreviewListBean to a history preview row, putting course name, creation time, class
 * date, content, attachment count and teacher name into TextViews found through the ViewHolder.
 */
package com.velsavo.android.parent.activity.learnguide.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewListBean;
import com.velsavo.android.parent.activity.learnguide.widget.ViewHolder;

import java.util.List;

/**
 * <p>功能描述：历史预习</p>
 */
public class HistoryPreviewAdapter extends HBaseAdapter<PreviewListBean> {

    public HistoryPreviewAdapter(Context mContext, List<PreviewListBean> listData) {
        super(mContext, listData);
    }

    /**
     * The attachment size is joined to an empty string so setText gets a CharSequence; a bare int
     * would pick the setText overload that expects a string resource id.
     */
    @Override
    public void convert(ViewHolder holder, PreviewListBean bean) {
        ((TextView) holder.getView(R.id.tv_subject_name)).setText(bean.getCourseName());
        ((TextView) holder.getView(R.id.tv_create_time)).setText(bean.getCreateTime());
        ((TextView) holder.getView(R.id.tv_class_time)).setText(bean.getClassDateStr());
        ((TextView) holder.getView(R.id.tv_content)).setText(bean.getContent());
        ((TextView) holder.getView(R.id.tv_attach_count)).setText(bean.getAttachmentSize() + "");
        ((TextView) holder.getView(R.id.tv_tearch_name)).setText(bean.getTeacherName());
    }

    @Override
    public int getResId() {
        return R.layout.list_history_preview_item_layout;
    }

}
