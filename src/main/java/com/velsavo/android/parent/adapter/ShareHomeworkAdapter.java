/*
 * Inflates item_share_homework only when there is no view to recycle, and keeps its six child
 * views in a Holder stored as the view's tag, so later binds skip findViewById. Each bind turns
 * stored paths into full addresses with Tools.getCommpleteAddress and loads the teacher's head and
 * the first feedback picture through ImageLoaderUtil. It also sets a tap that opens
 * ShareHomeworkInforActivity with the row's homework-student id.
 */
package com.velsavo.android.parent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.develop.ShareHomeworkInforActivity;
import com.velsavo.android.parent.activity.develop.bean.ShareBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;

import java.util.List;

/**
 * The homework that teachers shared: the teacher, the time, the child, the parent's words and the
 * first feedback picture. A tap opens the shared homework.
 */
public class ShareHomeworkAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<ShareBean> mList;

    public ShareHomeworkAdapter(Activity activity, List<ShareBean> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ShareBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated against the parent but not attached (false), so the list adds the view
            // itself and the parent's layout params still apply.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_share_homework, parent, false);
            holder = new Holder();
            holder.head = (ImageView) convertView.findViewById(R.id.iv_share_teacher_head);
            holder.teacher = (TextView) convertView.findViewById(R.id.tv_share_teacher_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_share_time);
            holder.student = (TextView) convertView.findViewById(R.id.tv_share_student);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_share_remark);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_share_image);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the Holder set by the branch above.
            holder = (Holder) convertView.getTag();
        }
        final ShareBean bean = getItem(position);
        ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(bean.getOperImg()), holder.head);
        holder.teacher.setText(bean.getOperName());
        holder.time.setText(bean.getPublishTime());
        // This is plain concatenation: a stuName of "Wang" shows "Wang同学的作业".
        holder.student.setText(bean.getStuName() + "同学的作业");
        holder.remark.setText(TextUtils.isEmpty(bean.getParentRemark()) ? "无评价内容" : bean.getParentRemark());
        String image = null;
        // feedbackImg is a comma-separated list and only its first entry is shown. For example,
        // "a.jpg,b.jpg" gives "a.jpg" before it is made a full address.
        if (!TextUtils.isEmpty(bean.getFeedbackImg())) {
            image = Tools.getCommpleteAddress(bean.getFeedbackImg().split(",")[0]);
        }
        // Visibility is set both ways on every bind, since a reused row may still show or hide the
        // previous row's picture.
        if (image == null) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(image, holder.image);
        }
        // A new listener is set on every bind, so a reused row opens its current item, captured
        // here as the final bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShareHomeworkInforActivity.class);
                intent.putExtra(ShareHomeworkInforActivity.PARAM_HOMEWORK_ID, bean.getHomeworkStuId());
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class Holder {
        ImageView head;
        TextView teacher;
        TextView time;
        TextView student;
        TextView remark;
        ImageView image;
    }
}
