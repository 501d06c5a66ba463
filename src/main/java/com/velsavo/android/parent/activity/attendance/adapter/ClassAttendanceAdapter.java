/*
 * Binds a list of ClassRecord entries to grid cells. Each cell shows a section label chosen by its
 * position, a status text and an icon picked from the record's status code. Cells for codes
 * outside 1–6 get grey text. The owner passes a new list through updateData to redraw the grid.
 * The section labels are read once from resources in the constructor.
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
import com.velsavo.android.parent.activity.attendance.model.ClassRecord;

import java.util.List;

/**
 * @Description:教室考勤明细adapter
 */
public class ClassAttendanceAdapter extends BaseAdapter {

	private Context mContext;
	private List<ClassRecord> mData;
    /**
     * Section labels from the attendance_class_section string array. getSectionName picks one of
     * them for each grid position.
     */
    private String[] mSections;

	public ClassAttendanceAdapter(Context context, List<ClassRecord> data) {
		this.mContext = context;
		this.mData = data;
        this.mSections = this.mContext.getResources().getStringArray(R.array.attendance_class_section);
	}

	/**
	 * A null list is ignored, so the rows already shown stay on screen. Otherwise the given list
	 * reference is stored and the grid is redrawn.
	 */
	public void updateData(List<ClassRecord> data) {
		if (data != null) {
			this.mData = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public ClassRecord getItem(int position) {
		// Returns null when no list has been set. A position outside the list's range throws from
		// List.get.
		return (mData == null) ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new cell is inflated and has its three child views looked up. A recycled cell
		// reuses the ViewHolder stored in its tag, which avoids repeated findViewById calls.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.attendance_class_item, null);
			convertView.setTag(viewHolder);
			viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.img_class_item_icon);
			viewHolder.mTvOrder = (TextView) convertView.findViewById(R.id.tv_class_item_order);
			viewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_class_item_status);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		ClassRecord classRecord = getItem(position);

		if(null != classRecord){
            // Only the default branch below sets this, and it decides whether the text is greyed.
            boolean isUnroll = false;//是否未点名
            viewHolder.mTvOrder.setText(getSectionName(position));
            viewHolder.mTvStatus.setText(classRecord.getStatusName());

            // Codes 2, 4 and 5 replace the status name from the record with fixed text. Codes 1, 3
            // and 6 keep getStatusName. Any other code, 0 included, falls into the not-roll-called
            // branch.
            switch (classRecord.getStatus()){
                case 1://正常
                    viewHolder.mIvIcon.setImageResource(R.drawable.class_attendance_normal);
                    break;
                case 2://上课迟到
                    viewHolder.mTvStatus.setText("上课迟到");
                    viewHolder.mIvIcon.setImageResource(R.drawable.class_attendance_late);
                    break;
                case 3://请假
                    viewHolder.mIvIcon.setImageResource(R.drawable.class_attendance_leave);
                    break;
                case 4://缺勤
                    viewHolder.mTvStatus.setText("缺勤");
                    viewHolder.mIvIcon.setImageResource(R.drawable.class_attendance_absent);
                    break;
                case 5://上课早退
                    viewHolder.mTvStatus.setText("上课早退");
                    viewHolder.mIvIcon.setImageResource(R.drawable.class_attendance_leave_early);
                    break;
                case 6://病假
                    viewHolder.mIvIcon.setImageResource(R.drawable.class_attendance_sick_leave);
                    break;
                default://未点名
                    viewHolder.mIvIcon.setImageResource(R.drawable.class_attendance_unrollcall);
                    isUnroll = true;
                    break;
            }

            // Both text colours are set on every bind because a recycled cell may still carry the
            // grey from a row it showed earlier.
            if (isUnroll){
                viewHolder.mTvOrder.setTextColor(mContext.getResources().getColor(R.color.dark_light_gray));
                viewHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.dark_light_gray));
            }else{
                viewHolder.mTvOrder.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
                viewHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
            }
		}
		return convertView;
	}

    private String getSectionName(int position) {
        // The position wraps modulo one less than the array length. For example, with 9 labels,
        // position 8 gives 8 % 8 = 0 and maps back to the first label.
        return mSections[position%(mSections.length-1)];
    }

    private class ViewHolder {
        ImageView mIvIcon;
        TextView mTvOrder;
        TextView mTvStatus;
	}
}
