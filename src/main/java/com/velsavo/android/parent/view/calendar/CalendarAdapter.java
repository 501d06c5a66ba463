/*
 * Backs a month grid view with 35 or 42 cells; each cell shows a day number and a lunar day, and
 * days from the previous and next months fill the spare cells. showCalendarWithDate calls
 * getCalendar, which reads month length and first weekday from SpecialCalendar, picks the cell
 * count and row scale, and then calls getweek to fill dayNumber with "day.lunar" strings. getView
 * reads those strings back through getItem and getLunarDay. It marks the selected day and shows a
 * point on days that fall in a TimeRange. A click on a current-month cell stores the selection,
 * moves location and tells the OnCalendarItemSelectListener.
 */
package com.velsavo.android.parent.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历gridview中的每一个item显示的textview
 */
public class CalendarAdapter extends BaseAdapter {

	private static final String TIME_FORMAT = "yyyy-MM-dd";

	/**
	 * Set by getCalendar from the year being shown; the following three counts are also set there
	 * and drive both cell filling and the position range checks.
	 */
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private Context context;
	/**
	 * The number of cells getCount reports: 35 when the month fits in five rows, otherwise 42.
	 */
	private int items = 42;

	/**
	 * 元素的文本
	 */
	private String[] dayNumber = new String[42];
	private SpecialCalendar mSpecialCalendar = null;
	private LunarCalendar mLunarCalendar = null;

	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";

	/**
	 * 0.2 for six rows and 0.25 for five; each is the share of the grid height taken by one row.
	 */
	private float scale = 0.2f;
	/**
	 * A row-based value that a caller reads through getLocation; onClick and setSelectDate set it.
	 */
	private float location = 1.0F;

	// 系统当前时间
	private String mSystemYear = "";
	private String mSystemMonth = "";
	private String mSystemDay = "";

	/**
	 * The stored selection; all three stay null until setSelectDate is called.
	 */
	private String mSelectYear = null;
	private String mSelectMonth = null;
	private String mSelectDay = null;

	private String showYear = ""; // 用于在头部显示的年份
	private String showMonth = ""; // 用于在头部显示的月份

	/**
	 * 显示属相
	 */
	private String animalsYear = "";
	private String leapMonth = ""; // 闰哪一个月
	private String cyclical = ""; // 天干地支

	private List<TimeRange> markersList = new ArrayList<TimeRange>();

	/**
	 * Records today's date in mSystemYear, mSystemMonth and mSystemDay, creates the two calendar
	 * helpers and builds the grid for the given date. The helpers must exist before
	 * showCalendarWithDate runs.
	 */
	public CalendarAdapter(Context context, int jumpYear, int jumpMonth,
			int jumpDay) {
		this.context = context;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		mSystemYear = String.valueOf(calendar.get(Calendar.YEAR));
		mSystemMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		mSystemDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		mSpecialCalendar = new SpecialCalendar();
		mLunarCalendar = new LunarCalendar();
		showCalendarWithDate(jumpYear, jumpMonth, jumpDay);
	}

	private OnCalendarItemSelectListener mCalendarItemSelectListener;

	public interface OnCalendarItemSelectListener {
		public void onDateSelect(String date);
	}

	public void setOnItemSelectListener(
			OnCalendarItemSelectListener itemSelectListener) {
		mCalendarItemSelectListener = itemSelectListener;
	}

	/**
	 * The year and month are turned to strings and parsed back for getCalendar. jumpDay is only
	 * stored in currentDay.
	 */
	public void showCalendarWithDate(int jumpYear, int jumpMonth, int jumpDay) {
		currentYear = String.valueOf(jumpYear);
		currentMonth = String.valueOf(jumpMonth);
		currentDay = String.valueOf(jumpDay);
		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items;
	}

	// 获取item的内容
	@Override
	public String getItem(int position) {
		// Returns the part before the dot, so an entry such as "7.x" gives "7".
		return getDateByClickItem(position).split("\\.")[0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView keeps the visibility, colour and listener from its last position. For
	 * that reason every branch below sets each of them again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.oa_calendar_gridview_item, null);
			holder.mRlItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_calendar_item);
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
			holder = (ViewHolder) convertView.getTag();
		}

		String day = getItem(position);
		String completeTime = getCompleteTime(position);
		holder.tvDay.setText(day);
		holder.tvLunar.setText(getLunarDay(position));

		// 只有本月的日期才显示并可点击
		if ((position < daysOfMonth + dayOfWeek) && (position >= dayOfWeek)) {
			holder.tvDay.setVisibility(View.VISIBLE);
			holder.tvDay.setTextColor(Color.BLACK);
			if (isSelectDay(currentYear, currentMonth, day)) {
				holder.tvDay.setTextColor(context.getResources().getColor(
						R.color.white));
				holder.tvLunar.setVisibility(View.INVISIBLE);
				holder.mCalendarBg
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.calendar_circle_select_bg));
				holder.mPoint.setVisibility(View.INVISIBLE);
			} else {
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
			holder.mRlItem.setOnClickListener(new OnItemClick(position));

		} else {
			holder.mRlItem.setOnClickListener(null);
			holder.mCalendarBg.setBackgroundDrawable(null);
			holder.tvLunar.setVisibility(View.INVISIBLE);
			holder.mPoint.setVisibility(View.INVISIBLE);
			holder.tvDay.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public float getLocation() {
		return location;
	}

	/**
	 * A null list is replaced by an empty one, so hasMarkers can loop without a null check. A
	 * non-null list is stored as given, not copied.
	 */
	public void setTimeRanges(List<TimeRange> timeRanges) {
		if (timeRanges == null) {
			markersList = new ArrayList<TimeRange>();
		} else {
			markersList = timeRanges;
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns true as soon as any range contains the "yyyy-MM-dd" time from getCompleteTime; an
	 * empty list gives false.
	 */
	public boolean hasMarkers(String time) {
		for (TimeRange tr : markersList) {
			if (DateUtil.withInTimeRange(tr.getStartTime(), tr.getStopTime(),
					time, TIME_FORMAT)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the part after the dot in the dayNumber entry.
	 */
	public String getLunarDay(int position) {
		return dayNumber[position].split("\\.")[1];
	}

	/**
	 * Only mSelectDay is compared with the argument. The year and month checks compare the stored
	 * selection with currentYear and currentMonth.
	 */
	public boolean isSelectDay(String year, String month, String day) {
		return mSelectYear != null && mSelectMonth != null
				&& mSelectDay != null && mSelectYear.equals(currentYear)
				&& mSelectMonth.equals(currentMonth) && mSelectDay.equals(day);
	}

	private class OnItemClick implements View.OnClickListener {

		int position = -1;

		public OnItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// startPosition is dayOfWeek + 7 and endPosition is dayOfWeek + daysOfMonth + 6. The
			// test below therefore comes down to dayOfWeek <= position <= dayOfWeek + daysOfMonth
			// - 1, so only current-month cells are accepted.
			int startPosition = getStartPositon();
			int endPosition = getEndPosition();
			// Rows are counted from the top as position / 7. Position 15 is row 2, which gives (5
			// - 2) * 0.2 = 0.6. This value stays in place if the click falls outside the current
			// month.
			location = (float) ((5 - (position / 7)) * 0.2);
			if ((startPosition <= position + 7)
					&& (position <= endPosition - 7)) {
				// Six rows use (5 - row) * 0.2 and five rows use (4 - row) * 0.25, so the first
				// row gives 1.0 in both layouts.
				if (scale == 0.2f) {
					location = (5 - (position / 7)) * scale;
				} else {
					location = (4 - (position / 7)) * scale;
				}
				setSelectDate(getShowYear(), getShowMonth(),
						getItem(position));
				if (mCalendarItemSelectListener != null) {
					mCalendarItemSelectListener
							.onDateSelect(getCompleteTime(position));
				}
			}

		}
	}

	/**
	 * Passing null for all three clears the selection. location is then reset to 5 * 0.2 or 4 *
	 * 0.25, which is 1.0 in both layouts.
	 */
	public void setSelectDate(String year, String month, String day) {
		mSelectYear = year;
		mSelectMonth = month;
		mSelectDay = day;

		if (year == null && month == null && day == null) {
			if (scale == 0.2f) {
				location = 5 * scale;
			} else {
				location = 4 * scale;
			}
		}

		notifyDataSetChanged();
	}

	public String getSelectDate() {
		String selectTime = null;
		// Returns null unless all three parts are non-empty. One-digit parts get a leading zero,
		// so month "3" and day "7" give "-03-07".
		if (!TextUtils.isEmpty(mSelectYear)
				&& !TextUtils.isEmpty(mSelectMonth)
				&& !TextUtils.isEmpty(mSelectDay)) {
			StringBuffer sb = new StringBuffer();

			sb.append(mSelectYear).append("-");
			if (mSelectMonth.length() < 2) {
				sb.append("0");
			}
			sb.append(mSelectMonth).append("-");

			if (mSelectDay.length() < 2) {
				sb.append("0");
			}
			sb.append(mSelectDay);

			selectTime = sb.toString();
		}

		return selectTime;
	}

	/**
	 * Same as getSelectDate without the day, and only the year and month need to be set.
	 */
	public String getSelectDateWithYearMonth() {
		String selectTime = null;
		if (!TextUtils.isEmpty(mSelectYear)
				&& !TextUtils.isEmpty(mSelectMonth)) {
			StringBuffer sb = new StringBuffer();

			sb.append(mSelectYear).append("-");
			if (mSelectMonth.length() < 2) {
				sb.append("0");
			}
			sb.append(mSelectMonth);

			selectTime = sb.toString();
		}

		return selectTime;
	}

	public String getSelectYear() {
		return mSelectYear;
	}

	public String getSelectMonth() {
		return mSelectMonth;
	}

	/**
	 * True only when a year and month are selected and both match what the grid is showing now.
	 */
	public boolean isSelectMonth() {
		if (!TextUtils.isEmpty(mSelectYear)
				&& !TextUtils.isEmpty(mSelectMonth)) {
			return getShowYear().equals(mSelectYear)
					&& getShowMonth().equals(mSelectMonth);
		} else {
			return false;
		}

	}

	/**
	 * Builds "yyyy-MM-dd" from the shown year and month and the cell's day number. For previous-
	 * or next-month filler cells this still uses the shown month with that cell's number.
	 */
	public String getCompleteTime(int position) {
		StringBuffer sb = new StringBuffer();
		sb.append(getShowYear()).append("-");
		sb.append(getShowMonth().length() < 2 ? "0" + getShowMonth()
				: getShowMonth()).append("-");

		String day = getItem(position);
		if (day.length() < 2) {
			day = "0" + day;
		}
		sb.append(day);

		return sb.toString();
	}

	/**
	 * 得到某年的某月的天数且这月的第一天是星期几
	 * */
	public void getCalendar(int year, int month) {
		isLeapyear = mSpecialCalendar.isLeapYear(year); // 是否为闰年
		daysOfMonth = mSpecialCalendar.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = mSpecialCalendar.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = mSpecialCalendar.getDaysOfMonth(isLeapyear,
				month - 1); // 上一个月的总天数
		// The first-row offset is counted unless dayOfWeek is 7. For example, 31 days with
		// dayOfWeek 5 gives 36, which is more than 35, so the grid needs 42 cells and scale 0.2.
		int curAllDay = daysOfMonth;
		if (dayOfWeek != 7) {
			curAllDay += dayOfWeek;
		}
		if (curAllDay <= 35) {
			items = 35;
			scale = 0.25f;
		} else {
			items = 42;
			scale = 0.2f;
		}
		// This must run after the counts above are set, because getweek reads dayOfWeek,
		// daysOfMonth and lastDaysOfMonth.
		getweek(year, month);

	}

	/**
	 * 
	 * 将一个月中的每一天的值添加入数组dayNuber中
	 * */
	private void getweek(int year, int month) {
		int j = 1;
		for (int i = 0; i < dayNumber.length; i++) {

			String lunarDay = "";
			if (i < dayOfWeek) { // 前一个月
				// The first day number shown from the previous month. With a 30-day previous month
				// and dayOfWeek 3 this is 28, so cells 0 to 2 show 28, 29 and 30.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				lunarDay = mLunarCalendar.getLunarDate(year, month - 1, temp
						+ i, false);
				dayNumber[i] = (temp + i) + "." + lunarDay;

			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期
				lunarDay = mLunarCalendar.getLunarDate(year, month, i
						- dayOfWeek + 1, false);
				dayNumber[i] = (i - dayOfWeek + 1) + "." + lunarDay;
				// The header fields are set inside the current-month branch. They only change when
				// the month has at least one cell, and they are rewritten for each day.
				setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month));
				setAnimalsYear(mLunarCalendar.animalsYear(year));
				setLeapMonth(mLunarCalendar.leapMonth == 0 ? "" : String
						.valueOf(mLunarCalendar.leapMonth));
				setCyclical(mLunarCalendar.cyclical(year));
			} else { // 下一个月
				// Cells after the current month are numbered up from 1 by j, which counts only
				// these trailing cells.
				lunarDay = mLunarCalendar.getLunarDate(year, month + 1, j,
						false);
				dayNumber[i] = j + "." + lunarDay;
				j++;
			}
		}

		String abc = "";
		for (int i = 0; i < dayNumber.length; i++) {
			// The whole array is joined with ":" and sent to the debug log.
			abc = abc + dayNumber[i] + ":";
		}
		Log.d("DAYNUMBER", abc);

	}

	private static class ViewHolder {
		TextView tvDay;
		TextView tvLunar;
		ImageView mPoint;
		RelativeLayout mRlItem;
		ImageView mCalendarBg;
	}

	/**
	 * 点击每一个item时返回item中的日期
	 * 
	 * @param position
	 * @return
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	/**
	 * 在点击gridView时，得到这个月中第一天的位置
	 * 
	 * @return
	 */
	public int getStartPositon() {
		// Adds one row (7) to dayOfWeek. onClick subtracts that row again, so its bound test lands
		// on the real first cell of the month.
		return dayOfWeek + 7;
	}

	/**
	 * 在点击gridView时，得到这个月中最后一天的位置
	 * 
	 * @return
	 */
	public int getEndPosition() {
		// The last current-month cell plus 7, which matches the offset used in getStartPositon.
		return (dayOfWeek + daysOfMonth + 7) - 1;
	}

	public String getShowYear() {
		return showYear;
	}

	private void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	private void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	public String getAnimalsYear() {
		return animalsYear;
	}

	public void setAnimalsYear(String animalsYear) {
		this.animalsYear = animalsYear;
	}

	public String getLeapMonth() {
		return leapMonth;
	}

	public void setLeapMonth(String leapMonth) {
		this.leapMonth = leapMonth;
	}

	public String getCyclical() {
		return cyclical;
	}

	public void setCyclical(String cyclical) {
		this.cyclical = cyclical;
	}
}
