/*
 * Binds today's AccessTodayNoRead records to rows showing the attendance time, an in or out label
 * and a matching icon. getView reuses inflated rows through a ViewHolder stored in the view tag.
 * An inOut of "1" selects the out string and icon; any other value, null included, selects the in
 * ones.
 */
package com.velsavo.android.parent.activity.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.attendance.model.AccessTodayNoRead;

import java.util.List;

public class AccessTodayAdapter extends BaseAdapter {

    private Context mContext;
    private List<AccessTodayNoRead> mData;

    private final String OUT = "1";  // 离校时间
    private final String IN = "0";// 入校时间

    /**
     * Keeps the list reference as given; a null list is allowed and yields zero rows.
     */
    public AccessTodayAdapter(Context context, List<AccessTodayNoRead> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * A null list is ignored and the previous rows stay; otherwise the list is replaced and the
     * view refreshed.
     */
    public void updateData(List<AccessTodayNoRead> data) {
        if (null != data) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public AccessTodayNoRead getItem(int position) {
        // Returns null only for a null list; an out-of-range position throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up the three child views once per new row; recycled rows read the
        // holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.access_today_list_item, null);

            holder.mTvTime = (TextView) convertView
                    .findViewById(R.id.access_today_time);
            holder.mTvStatus = (TextView) convertView
                    .findViewById(R.id.access_today_status);
            holder.mIvIcon = (ImageView) convertView
                    .findViewById(R.id.access_today_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AccessTodayNoRead mAccess = getItem(position);
        if (mAccess != null) {
            holder.mTvTime.setText(mAccess.getAttendanceTime());
            // Only the exact string "1" counts as out; "0", an unexpected value or null all fall
            // to the in branch. For example, inOut "0" shows the in string and the in icon.
            if ("1".equals(mAccess.getInOut())) {
                holder.mTvStatus.setText(mContext.getResources().getString(R.string.attendance_access_out));
                holder.mIvIcon.setBackgroundResource(R.drawable.access_today_out);
            } else {
                holder.mTvStatus.setText(mContext.getResources().getString(R.string.attendance_access_in));
                holder.mIvIcon.setBackgroundResource(R.drawable.access_today_in);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView mTvTime, mTvStatus;
        ImageView mIvIcon;
    }

}
