/*
 * Feeds a weekly timetable grid with seven cells per row, one column per weekday and Monday first.
 * For each cell, getView inflates or reuses an item view and resets its text style. bindData then
 * finds the matching course through getItem, which scans the whole course list and decodes each
 * course's cell code. The column for today's weekday gets a darker background.
 */
package com.velsavo.android.parent.activity.course;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.model.course.Course;

import java.util.Calendar;
import java.util.List;

public class CourseClassAdapter extends BaseAdapter {

	private Context context;
	private List<Course> mCourseList;
	/**
	 * Number of grid cells, not the course count; getCount returns it, so it should be a multiple
	 * of seven to fill whole rows.
	 */
	private int courseNumber;

	private final int mHighLightBg = Color.parseColor("#93ccfa");
	private final int mNormalBg = Color.parseColor("#bce1f1");

	public CourseClassAdapter(Context context,List<Course> list, int courseNumber) {
		this.context = context;
		this.courseNumber = courseNumber;
		this.mCourseList = list;
	}

	@Override
	public int getCount() {
		return courseNumber;
	}

	@Override
	public Course getItem(int position) {
		// Position 30 gives row 4, column 2.
		int row = position / 7;
		int column = position % 7;
		for (Course c : mCourseList) {
			// Each cell code needs at least three digit characters: the first is the 1-based
			// weekday, the third the 1-based row. Code "315" gives day 2 and row 4, matching
			// position 30. The first match in list order wins.
			int day = subString(c.getCell(), 0) - 1;
			if (row == subString(c.getCell(), 2) - 1 && column == day) {
				return c;
			}
		}
		// Empty cells return null, which bindData treats as a cell to clear.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view without a ViewHolder tag is inflated fresh rather than reused.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// The context must be an Activity because of this cast. Inflating with a null parent
			// means the item layout's own layout params are not applied.
			convertView = ((Activity)context).getLayoutInflater().inflate( R.layout.course_class_grid_item, null);
			holder = new ViewHolder();
			holder.coursename = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.courseteacher = (TextView) convertView.findViewById(R.id.tv_course_teacher);
			convertView.setTag(holder);
		}
		// Styles are reapplied on every bind, so recycled views always look the same.
		holder.coursename.setTextColor(Color.RED);
		holder.coursename.setTextSize(13);
		holder.coursename.setGravity(Gravity.CENTER);
		holder.courseteacher.setTextColor(Color.BLACK);
		holder.courseteacher.setTextSize(13);
		holder.courseteacher.setGravity(Gravity.CENTER);
		holder.coursename.setSingleLine(false);
		bindData(position, holder.coursename, holder.courseteacher, convertView);
		return convertView;
	}

	private void bindData(int positon, TextView coursename, TextView courseteacher, View item) {
		int column = positon % 7;
		Course c = getItem(positon);
		if (c != null) {
			coursename.setText(c.getMain());
			courseteacher.setText(c.getVice());
		} else {
			// Without this, a recycled view would keep the text of the course it showed before.
			coursename.setText(null);
			courseteacher.setText(null);
		}

		// 如果是当前日期,则高亮显示
		if (column == (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7) {
			// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; adding 5 and taking mod 7 maps
			// Monday to column 0 and Sunday to column 6.
			item.setBackgroundColor(mHighLightBg);
		} else {
			item.setBackgroundColor(mNormalBg);
		}
	}


	static class ViewHolder {
		private TextView coursename;
		private TextView courseteacher;
	}

	/**
	 * Parses the single digit at index j of the code. Any j other than 0, 1 or 2 returns 0, and a
	 * non-digit character throws NumberFormatException.
	 */
	private int subString(String conurse,int j){
		int i = 0;
		if(j == 0){
			conurse =  conurse.substring(0, 1);
			i =  Integer.parseInt(conurse);
		}
		if(j == 1){
			conurse =  conurse.substring(1, 2);
			i =  Integer.parseInt(conurse);
		}
		if(j == 2){
			conurse =  conurse.substring(2, 3);
			i =  Integer.parseInt(conurse);
		}

		return i;
	}
}
