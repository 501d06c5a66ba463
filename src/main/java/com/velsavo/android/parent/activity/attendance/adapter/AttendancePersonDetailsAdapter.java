/*
 * Lists AttendanceUseInfo records for a single person: every row shows the same name and photo
 * passed to the constructor, plus that record's section and course, its workday and the weekday
 * for it. Photos load through Universal Image Loader with memory and disc caching, and the default
 * head icon shows for an empty address or a failed load. getView reuses rows through a ViewHolder
 * kept in the view tag. updateData and clear both end by notifying the list so it redraws.
 */
package com.velsavo.android.parent.activity.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.model.AttendanceUseInfo;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AttendancePersonDetailsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared by all rows; they are not per record.
     */
    private String mUserName, mPhotoUri;
    /**
     * Holds the caller's list reference, so clear() empties that same list object.
     */
    private List<AttendanceUseInfo> mStudentData = null;
    // 默认展示图标
    private final int DEFAULT_ICON = R.drawable.default_head_icon;
    // 图片加载设置
    private DisplayImageOptions mDefaultOptions;


    public AttendancePersonDetailsAdapter(Context mContext, String userName, String photoUri, List<AttendanceUseInfo> mStudentData) {
        this.mUserName = userName;
        this.mPhotoUri = photoUri;
        this.mContext = mContext;
        this.mStudentData = mStudentData;
        // 设置图片的加载设置
        mDefaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).showImageForEmptyUri(DEFAULT_ICON).showImageOnFail(DEFAULT_ICON).build();
    }

    /**
     * Unlike a plain replace, this notifies even when the argument is null, which just redraws the
     * current rows.
     */
    public void updateData(List<AttendanceUseInfo> datas) {
        if (datas != null) {
            this.mStudentData = datas;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list in place rather than dropping it, so getCount becomes zero and the caller's
     * list is emptied too.
     */
    public void clear() {
        if (mStudentData != null) {
            mStudentData.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for a position.
        return mStudentData == null ? 0 : mStudentData.size();
    }

    @Override
    public AttendanceUseInfo getItem(int position) {
        return mStudentData == null ? null : mStudentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its five child views looked up once; recycled rows take the
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_person_detail_list_item, null);
            holder.mCivPhoto = (CircleImageView) convertView.findViewById(R.id.attendance_details_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.attendance_details_name);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.attendance_details_time);
            holder.mTvCourse = (TextView) convertView.findViewById(R.id.attendance_details_course);
            holder.mTvWeek = (TextView) convertView.findViewById(R.id.attendance_details_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Non-null here because getView is only called for positions below getCount, which is zero
        // when the list is null.
        AttendanceUseInfo info = getItem(position);
        holder.mTvName.setText(mUserName);
        // The same photo address, passed through Tools.getCommpleteAddress, is loaded into every
        // row; a recycled view is reassigned to this request.
        ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(mPhotoUri), holder.mCivPhoto, mDefaultOptions);
        // Shows the section with the course in brackets, for example section S and course C give
        // "S(C)"; a null part is printed as "null" by string concatenation.
        holder.mTvCourse.setText(info.getSectionName() + "(" + info.getCourseName() + ")");
        holder.mTvTime.setText(info.getWorkDay());
        // The weekday is derived by DateUtil.getWeek from the same workday string shown above it.
        holder.mTvWeek.setText(DateUtil.getWeek(info.getWorkDay()));
        return convertView;
    }

    private class ViewHolder {
        CircleImageView mCivPhoto;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvCourse;
        TextView mTvWeek;
    }
}
