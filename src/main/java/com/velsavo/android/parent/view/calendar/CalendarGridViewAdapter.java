/*
 * Backs a month grid that has a single list of cells: blank cells up to the first weekday, then
 * one "yyyy-MM,d" entry for each day of the month. updateDate builds the list from a Date, or from
 * now if the Date is null. getView splits each entry to show the day, a lunar day from
 * LunarCalendarUtil, the selection circle for selectPosition, and a marker point when the date
 * falls in a TimeRange.
 */
package com.velsavo.android.parent.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.util.DateUtil;
import com.velsavo.jujianglibs.util.LunarCalendarUtil;
import com.velsavo.jujianglibs.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月份选择器gridview adapter
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	private static final String TIME_FORMAT = "yyyy-MM-dd";

	private List<String> gvList = new ArrayList<String>();
	private Context context;
	private Date theInDay ;
	/**
	 * The number of milliseconds in a day: 1000 * 24 * 60 * 60 = 86,400,000.
	 */
	static long nd = 1000 * 24 * 60 * 60;

	private List<TimeRange> markersList = new ArrayList<TimeRange>();

	public CalendarGridViewAdapter(Context context, Date inDateTime) {
		this.context = context;
		updateDate(inDateTime);
	}

	// grideView的值初始化，前面有固定的
	private void updateDate(Date inDateTime) {
		// The chosen date is kept in theInDay, because getView later reads the year and month for
		// the lunar text from it.
		if(inDateTime == null){
			theInDay = new Date();
		}else{
			theInDay = inDateTime;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(theInDay);
		// Moving to day 1 lets DAY_OF_WEEK give the weekday the month starts on.
		cal.set(Calendar.DATE, 1); // 设置为1号,当前日期既为本月第一天

		// 日期格式为 月份 显示
		int tempSum = countNeedHowMuchEmpety(cal);
		int dayNumInMonth = getDayNumInMonth(cal);
		setGvListData(tempSum, dayNumInMonth, cal.get(Calendar.YEAR) + "-"
				+ getMonth(cal.get(Calendar.MONTH) + 1));
		this.notifyDataSetChanged();
	}

	private void setGvListData(int tempSum, int dayNumInMonth, String YM) {
		gvList.clear();

		// 添加前面的空格
		for (int i = 0; i < tempSum; i++) {
			// Blank cells are " , ", so getDay returns " ", which getView treats as empty.
			gvList.add(" , ");
		}
		// 添加日期
		for (int j = 1; j <= dayNumInMonth; j++) {
			// Day numbers are not zero-padded. Day 5 is stored as "yyyy-MM,5", and getCompleteTime
			// turns that into "yyyy-MM-5".
			gvList.add(YM + "," + String.valueOf(j));
		}

	}

	private String getMonth(int month) {
		String mon = "";
		if (month < 10) {
			mon = "0" + month;
		} else {
			mon = "" + month;
		}
		return mon;
	}

	// 获取当月天数
	private int getDayNumInMonth(Calendar cal) {
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// 获取当月1号前面的空格数
	private int countNeedHowMuchEmpety(Calendar cal) {
		// Calendar.SUNDAY is 1, so a month that starts on Sunday has 0 blanks and one that starts
		// on Saturday has 6. The grid starts its weeks on Sunday.
		int tempint = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return tempint;
	}

	public void setTimeRanges(List<TimeRange> timeRanges) {
		if (timeRanges == null) {
			markersList = new ArrayList<TimeRange>();
		} else {
			markersList = timeRanges;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gvList == null ? 0 : gvList.size();
	}

	@Override
	public String getItem(int position) {
		return gvList == null ? null : gvList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	private int selectPosition = -1;

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		this.notifyDataSetChanged();
	}

	public int getSelectPosition() {
		return selectPosition;
	}
	
	public int getSelectLine() {
		// Returns the row of the selected cell, for example position 9 gives row 1; row 0 is
		// returned when nothing is selected.
		return selectPosition == -1 ? 0 : (selectPosition / 7);
	}

	public String getCompleteTime(int position){
		String time = getItem(position);
		return time != null ? getItem(position).replace(",", "-") : null;
	}
	
	public String getDay(int position){
		String time = getItem(position);
		if(time != null) {
			String[] date = time.split(",");
			// Entries without a comma give null, and getView then treats that cell as blank.
			if (date.length >= 2) {
				return date[1];
			}
		}
		return null;
	}

	public boolean hasMarkers(String time) {
		for (TimeRange tr : markersList) {
			if (DateUtil.withInTimeRange(tr.getStartTime(), tr.getStopTime(),
					time, TIME_FORMAT)) {
				return true;
			}
		}
		return false;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GrideViewHolder holder = null;
		if (convertView == null) {
			holder = new GrideViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.oa_calendar_gridview_item, null);
			holder.tvLunar = (TextView) convertView
					.findViewById(R.id.tv_calendar);
			holder.tvDay = (TextView) convertView
					.findViewById(R.id.tv_calendar_day);
			holder.mPoint = (ImageView) convertView
					.findViewById(R.id.iv_calendar_point);
			holder.mCalendarBg = (ImageView) convertView
					.findViewById(R.id.iv_calendar_select_bg);

			convertView.setTag(holder);
		} else {
			holder = (GrideViewHolder) convertView.getTag();
		}

		String day = getDay(position);
		String completeTime = getCompleteTime(position);
		holder.tvDay.setText(day);

		// Blank cells give " " and are styled as empty below; their day text is still set above.
		if (day != null && !" ".equals(day)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(theInDay);
			
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH)+1;
			int calendarday = StringUtil.parseInt(day);
			LunarCalendarUtil lunarCalendarUtil = new LunarCalendarUtil();
			holder.tvLunar.setText(lunarCalendarUtil.getChineseDay(year, month, calendarday));
			
			if (selectPosition == position) {
				holder.tvDay.setTextColor(context.getResources().getColor(
						R.color.white));

				holder.tvLunar.setVisibility(View.INVISIBLE);
				
				holder.mCalendarBg
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.calendar_circle_select_bg));
				holder.mPoint.setVisibility(View.INVISIBLE);

			} else {
				// 小于10的前面要补“0”
				if (Integer.parseInt(day) < 10) {
					day = "0" + day;
					holder.tvDay.setText(day);
				}
				holder.mCalendarBg.setBackgroundDrawable(null);

				holder.tvLunar.setVisibility(View.VISIBLE);

				holder.mPoint.setVisibility(View.INVISIBLE);
				if (hasMarkers(completeTime)) {
					holder.mPoint.setVisibility(View.VISIBLE);
				} else {
					holder.mPoint.setVisibility(View.INVISIBLE);
				}

				holder.tvDay.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		} else {
			holder.mCalendarBg.setBackgroundDrawable(null);
			holder.tvLunar.setVisibility(View.INVISIBLE);
			holder.mPoint.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private static class GrideViewHolder {
		TextView tvDay;
		TextView tvLunar;
		ImageView mPoint;
		ImageView mCalendarBg;
	}

}
