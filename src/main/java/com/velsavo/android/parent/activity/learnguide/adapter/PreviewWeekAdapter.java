/*
 * Binds each PreviewListBean to a this-week preview row, filling course, creation time, class
 * date, content and attachment count, and setting a feedback-status label whose text and color
 * both depend on the bean's feedback status.
 */
package com.velsavo.android.parent.activity.learnguide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewListBean;
import com.velsavo.android.parent.activity.learnguide.widget.ViewHolder;

import java.util.List;

/**
 * <p>功能描述：学习指导预习 本周预习Adapter</p>
 */
public class PreviewWeekAdapter extends HBaseAdapter<PreviewListBean> {


    public PreviewWeekAdapter(Context mContext, List<PreviewListBean> listData) {
        super(mContext, listData);
    }

    /**
     * As in the history adapter, the attachment count is turned into a string before setText so it
     * is not read as a resource id.
     */
    @Override
    public void convert(ViewHolder holder, PreviewListBean item) {

        ((TextView) holder.getView(R.id.tv_subject_name)).setText(item.getCourseName());
        ((TextView) holder.getView(R.id.tv_create_time)).setText(item.getCreateTime());
        ((TextView) holder.getView(R.id.tv_class_time)).setText(item.getClassDateStr());
        ((TextView) holder.getView(R.id.tv_content)).setText(item.getContent());
        ((TextView) holder.getView(R.id.tv_attach_count)).setText(item.getAttachmentSize() + "");
        // Only a status of exactly 1 counts as fed back (已反馈, first color). A status of 0 or any
        // other value shows 未反馈 in the second color, so an unexpected code reads as not fed back.
        if (item.getFeedbackStatus() == 1) {
            ((TextView) holder.getView(R.id.tv_feed_style)).setText("已反馈");
            ((TextView) holder.getView(R.id.tv_feed_style)).setTextColor(Color.parseColor("#5EBE88"));
        } else {
            ((TextView) holder.getView(R.id.tv_feed_style)).setText("未反馈");
            ((TextView) holder.getView(R.id.tv_feed_style)).setTextColor(Color.parseColor("#DCC162"));
        }

    }

    @Override
    public int getResId() {
        return R.layout.list_preview_item_layout;
    }


}
