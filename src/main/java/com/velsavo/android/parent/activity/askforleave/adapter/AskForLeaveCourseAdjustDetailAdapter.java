/*
 * Renders CourseAdjustCourseInfo entries as course-adjustment rows grouped under date headers.
 * getView reuses a ViewHolder per row and takes the day part of each entry's classroom time
 * through getDate. A header is shown only when that day differs from the row above, so a day gets
 * a single header only when its entries sit next to each other in the list. Each row then shows
 * either the source-course panel or the adjustment panel. Which one depends on whether a target
 * user id is present and whether the target name is the 自习 literal.
 */
package com.velsavo.android.parent.activity.askforleave.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.askforleave.model.CourseAdjustCourseInfo;
import com.velsavo.android.parent.util.DateUtil;

import java.util.List;

public class AskForLeaveCourseAdjustDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference and read on every getCount, getItem and getView call.
     */
    private List<CourseAdjustCourseInfo> mLeaveInfos;
    private Resources mRes;

    public AskForLeaveCourseAdjustDetailAdapter(Context context, List<CourseAdjustCourseInfo> leaveInfos) {
        mContext = context;
        mLeaveInfos = leaveInfos;
        mRes = mContext.getResources();
    }

    @Override
    public int getCount() {
        return mLeaveInfos == null ? 0 : mLeaveInfos.size();
    }

    @Override
    public CourseAdjustCourseInfo getItem(int position) {
        return mLeaveInfos == null ? null : mLeaveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        // A holder is built only when there is no view to recycle; a recycled view is assumed to
        // carry the ViewHolder tag set below.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.oa_ask_for_leave_course_adjust_item, null);
            vh.mLlDate = (LinearLayout) convertView.findViewById(R.id.ll_leave_course_adjust_date);
            vh.mLlSrc = (LinearLayout) convertView.findViewById(R.id.ll_leave_course_adjust_item_src);
            vh.mLlAdjust = (LinearLayout) convertView.findViewById(R.id.ll_leave_course_adjust_item_adjust);
            vh.mTvAdjustTeacher = (TextView) convertView.findViewById(R.id.tv_leave_course_adjust_item_teacher);
            vh.mTvAdjustTeacher = (TextView) convertView.findViewById(R.id.tv_leave_course_adjust_item_teacher);
            vh.mTvAdjustType = (TextView) convertView.findViewById(R.id.tv_leave_course_adjust_item_type);
            vh.mTvAdjustCourse = (TextView) convertView.findViewById(R.id.tv_leave_course_adjust_item_course);
            vh.mTvAdjustClass = (TextView) convertView.findViewById(R.id.tv_leave_course_adjust_item_class);
            vh.mTvAdjustStatus = (TextView) convertView.findViewById(R.id.tv_leave_course_adjust_item_status);
            vh.mTvDate = (TextView) convertView.findViewById(R.id.tv_leave_course_adjust_date);
            vh.mTvCourseSrc = (TextView) convertView.findViewById(R.id.tv_leave_course_adjust_item_src);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CourseAdjustCourseInfo item = getItem(position);
        if (item != null) {
            // The date header is shown only when the date differs from the previous item's
            String currentDate = getDate(item.getClassRoomTime());
            // The first row has nothing above it, so it always gets a header, built as the day
            // part, a space, then DateUtil.getWeek of that day.
            if (position == 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(currentDate).append(" ")
                        .append(DateUtil.getWeek(currentDate));
                vh.mTvDate.setText(buffer.toString());
                vh.mLlDate.setVisibility(View.VISIBLE);
            } else {
                CourseAdjustCourseInfo courseInfo = getItem(position - 1);
                // If the previous entry is null there is nothing to compare against, so the header
                // is shown as for a new day.
                if (courseInfo != null) {
                    String nextDate = getDate(courseInfo.getClassRoomTime());
                    // For example, entries with times "d1 x" and "d1 y" both yield "d1", so the
                    // second row hides its header; two times with no space both yield "" and also
                    // match.
                    if (currentDate.equals(nextDate)) {
                        vh.mLlDate.setVisibility(View.GONE);
                    } else {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(currentDate).append(" ")
                                .append(DateUtil.getWeek(currentDate));
                        vh.mTvDate.setText(buffer.toString());
                        vh.mLlDate.setVisibility(View.VISIBLE);
                    }
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(currentDate).append(" ")
                            .append(DateUtil.getWeek(currentDate));
                    vh.mTvDate.setText(buffer.toString());
                    vh.mLlDate.setVisibility(View.VISIBLE);
                }
            }
            String toUserId = item.getToUserId();
            String toUserName = item.getToUserName();
            // There are three cases. With no target id and the name 自习, the adjustment panel shows
            // 自习 labels and no teacher. With no target id and any other name, only the source
            // panel shows, with lesson, class and subject on one line. With a target id present,
            // the adjustment panel shows the substitute teacher's name.
            if (TextUtils.isEmpty(toUserId)) {
                if ("自习".equals(toUserName)) {
                    StringBuffer left = new StringBuffer()
                            .append(item.getLesson()).append(" ")
                            .append(item.getSubjectName());
                    vh.mTvAdjustClass.setText(item.getClassName());
                    vh.mTvAdjustCourse.setText(left.toString());
                    // The teacher text is cleared because a recycled row may still show the
                    // teacher from an earlier entry.
                    vh.mTvAdjustTeacher.setText("");
                    vh.mTvAdjustType.setText("自习");
                    vh.mTvAdjustStatus.setText("自习");
                    vh.mLlAdjust.setVisibility(View.VISIBLE);
                    vh.mLlSrc.setVisibility(View.GONE);
                } else {
                    StringBuffer left = new StringBuffer()
                            .append(item.getLesson()).append(" ")
                            .append(item.getClassName()).append(" ")
                            .append(item.getSubjectName());
                    vh.mTvCourseSrc.setText(left.toString());
                    // Each branch sets the visibility of both panels, so a recycled row never
                    // keeps the panel chosen for its previous entry.
                    vh.mLlAdjust.setVisibility(View.GONE);
                    vh.mLlSrc.setVisibility(View.VISIBLE);
                }
            } else {
                StringBuffer left = new StringBuffer()
                        .append(item.getLesson()).append(" ")
                        .append(item.getSubjectName());
                vh.mTvAdjustClass.setText(item.getClassName());
                vh.mTvAdjustCourse.setText(left.toString());
                vh.mTvAdjustTeacher.setText(item.getToUserName());
                vh.mTvAdjustType.setText("代课教师");
                vh.mTvAdjustStatus.setText("调课");
                vh.mLlAdjust.setVisibility(View.VISIBLE);
                vh.mLlSrc.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Returns the text before the first space, e.g. "ab cd" gives "ab". A string with no space
     * makes indexOf return -1, so substring throws, as a null string does too, and both cases give
     * "".
     */
    private String getDate(String date) {
        try {
            return date.substring(0, date.indexOf(" "));
        } catch (Exception e) {
            return "";
        }
    }

    private class ViewHolder {
        private TextView mTvDate;
        private TextView mTvCourseSrc;
        private TextView mTvAdjustType;
        private LinearLayout mLlAdjust;
        private TextView mTvAdjustTeacher;
        private TextView mTvAdjustCourse;
        private TextView mTvAdjustClass;
        private TextView mTvAdjustStatus;
        private LinearLayout mLlDate;
        private LinearLayout mLlSrc;
    }
}
