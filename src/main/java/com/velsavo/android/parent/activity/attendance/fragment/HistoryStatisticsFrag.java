/*
 * Shows a child's attendance for a chosen period as six per-status counts, a pie chart and a
 * total-sections figure in the chart centre. The first onCreateView inflates the layout, binds
 * views and listeners, and fetches data. Later, a period picked in the JumpMenu, or a custom range
 * returned by DateTimePickActivity, updates timeType, start_time and stop_time and then calls
 * getData again. The request, the period label and the detail-screen intent all read those same
 * three fields. Tapping a status row opens the detail screen for that status with the current
 * period.
 */
package com.velsavo.android.parent.activity.attendance.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.attendance.AttendaceDetailActivity;
import com.velsavo.android.parent.activity.attendance.DateTimePickActivity;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.bean.AttendanceBean;
import com.velsavo.android.parent.bean.AttendanceResultBean;
import com.velsavo.android.parent.http.request.AttendanceReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.widget.JumpMenu;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 考勤统计页面
 */
public class HistoryStatisticsFrag extends AttendanceBaseFragment implements
		JumpMenu.onJumpMenuSelected {
	private JumpMenu mJmTimeSelect;// 时间跳转控件

	private PieChart mChart;// 饼状图"总节数"控件

	private String[] attenStatus;// 考勤状态

	private TextView mNormalTV;// 出勤数
	private TextView mLeaveTV;
	private TextView mSickLeaveTV;
	private TextView mLeaveEarlyTV;
	private TextView mLateTV;
	private TextView mAbsenteeismTV;

	private RelativeLayout mNormalLayout;
	private RelativeLayout mLeaveLayout;
	private RelativeLayout mSickLeaveLayout;
	private RelativeLayout mLeaveEarlyLayout;
	private RelativeLayout mLateLayout;
	private RelativeLayout mAbsenteeismLayout;

	/**
	 * Holds the most recent successful server result and is replaced on each successful response.
	 */
	private AttendanceBean bean;// 考勤情况实体bean

	/**
	 * These status codes are sent as the "status" extra to the detail screen, one code for each
	 * clickable row.
	 */
	public static final int STATUS_NORMAL = 1; // 出勤
	public static final int STATUS_LATE = 2; // 迟到
	public static final int STATUS_LEAVE = 3; // 请假
	public static final int STATUS_ABSENT = 4; // 旷课
	public static final int STATUS_LEAVE_EARLY = 5; // 早退
	public static final int STATUS_SICK_LEAVE = 6; // 病假

	/**
	 * For a preset period this holds the menu index with 1 and 2 swapped; a custom range sets it
	 * to 4.
	 */
	private int timeType = 0; // 时间类型(4:自定义)
	private String start_time; // 开始时间
	private String stop_time; // 结束时间
	private String mAttendanceTime; // 考勤时间
	private TextView mDateTime; // 考勤时间显示

	private List<String> mTimeItems; // 考勤时间选项

	private int mJmPositionCache = 0; // 跳转位置缓存，用于用户取消选择时的位置还原
	/**
	 * The time at which the views were initialised, formatted as "yyyy年MM月dd日 HH:mm". It is used
	 * in place of either bound of a custom range that comes back empty.
	 */
	private String initEndDateTime;
	private View statisticView;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view reuses it without re-binding or
		// re-fetching. A cached view that is still attached must first be removed from its old
		// parent, because a view can have only one parent.
		if (statisticView == null) {
			statisticView = inflater.inflate(
					R.layout.attendance_statistic_activity, container, false);

			// attenStatus must be loaded before any chart data is built, since getPieData reads
			// its first five names.
			attenStatus = getResources().getStringArray(
					R.array.attendance_classroom);
			mTimeItems = Arrays.asList(getResources().getStringArray(
					R.array.attendance_period_of_time));

			initView();
			setListener();
			getData();
		} else {
			ViewGroup parent = (ViewGroup) statisticView.getParent();
			if (parent != null) {
				parent.removeView(statisticView);
			}
		}
		return statisticView;
	}

	/**
	 * 初始化view控件
	 */
	public void initView() {
		mNormalTV = (TextView) statisticView.findViewById(R.id.tv_normalnum);
		mLeaveTV = (TextView) statisticView.findViewById(R.id.tv_leavenum);
		mSickLeaveTV = (TextView) statisticView
				.findViewById(R.id.tv_sick_leavenum);
		mLeaveEarlyTV = (TextView) statisticView
				.findViewById(R.id.tv_leave_earlynum);
		mLateTV = (TextView) statisticView.findViewById(R.id.tv_latenum);
		mAbsenteeismTV = (TextView) statisticView
				.findViewById(R.id.tv_absenteeismnum);

		mNormalLayout = (RelativeLayout) statisticView
				.findViewById(R.id.rl_normal);
		mLeaveLayout = (RelativeLayout) statisticView
				.findViewById(R.id.rl_leave);
		mSickLeaveLayout = (RelativeLayout) statisticView
				.findViewById(R.id.rl_sick_leave);
		mLeaveEarlyLayout = (RelativeLayout) statisticView
				.findViewById(R.id.rl_leave_early);
		mLateLayout = (RelativeLayout) statisticView.findViewById(R.id.rl_late);
		mAbsenteeismLayout = (RelativeLayout) statisticView
				.findViewById(R.id.rl_absenteeism);

		mDateTime = (TextView) statisticView
				.findViewById(R.id.tv_date_time);

		mChart = (PieChart) statisticView.findViewById(R.id.pie_chart);// 饼形图
		mChart.setNoDataText(getResources().getString(
				R.string.attendance_data_empty));
		initEndDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm")
				.format(new Date());
		mJmTimeSelect = (JumpMenu) statisticView
				.findViewById(R.id.attendance_jm_date_select); // 时间跳转控件
		mJmTimeSelect.addItems(mTimeItems, this);
		mJmTimeSelect.setInterpolator(1.5f);// 动画
		// timeType is 0 here, so the label starts as the first menu item.
		setAttendanceTimeText(timeType, null);
	}

	/**
	 * 设置控件点击事件
	 */
	public void setListener() {
		// 出勤点击事件
		mNormalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToActivity(STATUS_NORMAL);
			}
		});
		// 请假点击事件
		mLeaveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToActivity(STATUS_LEAVE);
			}
		});
		// 病假点击事件
		mSickLeaveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToActivity(STATUS_SICK_LEAVE);
			}
		});
		// 迟到点击事件
		mLateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToActivity(STATUS_LATE);
			}
		});
		// 早退点击事件
		mLeaveEarlyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToActivity(STATUS_LEAVE_EARLY);
			}
		});
		// 旷课点击事件
		mAbsenteeismLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToActivity(STATUS_ABSENT);
			}
		});
	}

	/**
	 * 跳转界面
	 * 
	 * @param type
	 *            考勤状态
	 */
	private void intentToActivity(int type) {
		// The detail screen receives the same period state that produced these counts. It also
		// gets the label exactly as displayed, including a server-supplied time when one was set.
		Intent intent = new Intent(getActivity(), AttendaceDetailActivity.class);
		intent.putExtra("status", type);
		intent.putExtra("time_type", timeType);
		intent.putExtra("start_time", start_time);
		intent.putExtra("stop_time", stop_time);
		intent.putExtra("attendance_time", mDateTime.getText().toString());
		startActivity(intent);
	}

	/**
	 * 设置或编辑考勤时间
	 * 
	 * @param timeType
	 *            当前选择类型
	 * @param time
	 *            服务器返回的考勤时间
	 */
	private void setAttendanceTimeText(int timeType, String time) {
		StringBuffer sb = new StringBuffer();
		// Preset periods are looked up by menu index, so 1 and 2 are swapped back. For example,
		// selecting item 1 stores timeType 2, which is sent to the server, and the swap here turns
		// it back into index 1 for the label. Only the parameter is reassigned, so the timeType
		// field is unchanged. Any other value shows the server's time text, or, when that text is
		// empty, start–stop reformatted from "yyyy-MM-dd".
		if (timeType < mTimeItems.size() - 1) {
			if (timeType == 1) {
				timeType = 2;
			} else if (timeType == 2) {
				timeType = 1;
			}
			sb.append(mTimeItems.get(timeType));
		} else {
			if (TextUtils.isEmpty(time)) {
				sb.append(DateUtil.changeDateFormat(start_time, "yyyy-MM-dd",
						"yyyy年MM月dd日"));
				sb.append(" ── ");
				sb.append(DateUtil.changeDateFormat(stop_time, "yyyy-MM-dd",
						"yyyy年MM月dd日"));
			} else {
				sb.append(time);
			}
		}
		mAttendanceTime = sb.toString();
		mDateTime.setText(mAttendanceTime);
	}

	/**
	 * 显示饼状图
	 * 
	 * @param mChart
	 *            图表
	 * @param mPieData
	 *            数据集合
	 * @param sectionCount
	 *            总节数
	 */
	private void showChart(PieChart mChart, PieData mPieData,
			String sectionCount) {
		mChart.setHoleColorTransparent(true);
		mChart.setHoleRadius(80f);
		mChart.setDescription("");
		mChart.setDrawCenterText(true);
		mChart.setDrawHoleEnabled(true);
		mChart.setRotationAngle(90);
		mChart.setRotationEnabled(true);
		mChart.setTouchEnabled(true);
		mChart.setDrawSliceText(false);

		// The label and the count are separated by two newlines, so the count starts at character
		// 5. The first span enlarges the three-character label by 1.3x, and the second enlarges
		// the count by 2x. For example, a count of "24" gives a text of length 7, and the second
		// span covers characters 5 to 7.
		String text = "总节数" + "\n\n" + sectionCount;
		SpannableString s = new SpannableString(text);
		s.setSpan(new RelativeSizeSpan(1.3f), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new RelativeSizeSpan(2f), 5, 5 + sectionCount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mChart.setCenterText(s);
		mChart.setCenterTextColor(getResources().getColor(R.color.white));
		mChart.setData(mPieData);

		// 图例设置
		Legend mLegend = mChart.getLegend();
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		mLegend.setForm(Legend.LegendForm.LINE);
		// Shifts the legend 1000 units horizontally from its right-of-chart position.
		mLegend.setXOffset(1000);

		// 执行动画
		mChart.animateXY(1000, 1000);
	}

	/**
	 * 生成饼状图数据
	 * 
	 * @param stringLength
	 *            状态名称个数
	 * @param range
	 *            未使用
	 * @param normalCount
	 *            出勤次数
	 * @param leaveCount
	 *            请假次数
	 * @param lateCount
	 *            迟到次数
	 * @param leaveEarlyCount
	 *            早退次数
	 * @param absentCount
	 *            旷课次数
	 * @return 饼状图数据
	 */
	private PieData getPieData(int stringLength, int range, int normalCount,
			int leaveCount, int lateCount, int leaveEarlyCount, int absentCount) {
		// 各扇区的名称
		ArrayList<String> xValues = new ArrayList<String>();
		// stringLength must not exceed attenStatus.length, or this loop throws. The caller passes
		// 5, one name per entry below.
		for (int i = 0; i < stringLength; i++) {
			xValues.add(attenStatus[i]);
		}

		// 各扇区的数值
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		// The x-indexes 0 to 4 pair each count with attenStatus[0..4] and with the colour at the
		// same position in the colours list. Sick leave is not among the slices, so it appears
		// only in its text row.
		yValues.add(new Entry(normalCount, 0));
		yValues.add(new Entry(leaveCount, 1));
		yValues.add(new Entry(lateCount, 2));
		yValues.add(new Entry(leaveEarlyCount, 3));
		yValues.add(new Entry(absentCount, 4));

		// 数据集合
		PieDataSet mPieDataSet = new PieDataSet(yValues, "");

		mPieDataSet.setSliceSpace(0f);
		mPieDataSet.setSelectionShift(0f);
		mPieDataSet.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry,
					int dataSetIndex, ViewPortHandler viewPort) {
				// Formats with grouping and no decimals, for example 1234 becomes "1,234". Values
				// are not drawn anyway, because of setDrawValues(false) below.
				DecimalFormat mFormat = new DecimalFormat("###,###,###");
				return mFormat.format(value);
			}
		});

		// 设置各扇区的颜色
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(getResources().getColor(R.color.white));
		colors.add(getResources().getColor(R.color.leave_cv));
		colors.add(getResources().getColor(R.color.late_cv));
		colors.add(getResources().getColor(R.color.leave_early_cv));
		colors.add(getResources().getColor(R.color.absenteeism_cv));
		mPieDataSet.setColors(colors);
		// 不显示数值
		mPieDataSet.setDrawValues(false);

		PieData mPieData = new PieData(xValues, mPieDataSet);
		return mPieData;
	}

	/**
	 * 访问服务器获取数据
	 */
	private void getData() {
		AttendanceReq req = new AttendanceReq();
		EbmApplication app = (EbmApplication) getActivity().getApplication();
		req.userId = Common.childUserId;
		req.type = timeType;
		// Start and end times are sent only when the type equals the last menu index. A preset
		// selection sends only the type.
		if (req.type == mTimeItems.size() - 1) {
			req.startTime = start_time;
			req.endTime = stop_time;
		}

		new DoNetWork(getActivity(), mHttpConfig,
				AttendanceResultBean.class, req, new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean result, Object obj) {
						// A failed request changes nothing, so the screen keeps the previous
						// results.
						if (result) {
							AttendanceResultBean res = (AttendanceResultBean) obj;
							bean = res.getResult();
							// Any exception in this block is swallowed. Views already updated keep
							// their new values, and the rest keep their old ones.
							try {
								mNormalTV.setText(bean.getNormalList().size()
										+ "次");
								mLeaveTV.setText(bean.getLeaveList().size()
										+ "次");
								mSickLeaveTV.setText(bean.getSickLeaveList()
										.size() + "次");
								mLeaveEarlyTV.setText(bean.getEarlyList()
										.size() + "次");
								mLateTV.setText(bean.getLateList().size() + "次");
								mAbsenteeismTV.setText(bean.getAbsentList()
										.size() + "次");
								// The total in the chart centre is taken from the server's
								// getTotalSection, not from the sum of the five slices.
								PieData mPieData = getPieData(5, 100, bean
										.getNormalList().size(), bean
										.getLeaveList().size(), bean
										.getLateList().size(), bean
										.getEarlyList().size(), bean
										.getAbsentList().size());

								showChart(mChart, mPieData, bean
										.getTotalSection()
										+ "");
								// Runs last, so a server-supplied attendance time replaces the
								// computed range label when it is not empty.
								setAttendanceTimeText(timeType, bean.getAttendanceTime());
							} catch (Exception e) {
								// 数据异常时忽略
							}
						}
					}
				}).request(true, "正在加载数据，请稍后");
	}

	@Override
	public void deleBean(int itemIndex) {

	}

	@Override
	public void setFragment() {
	}

	/**
	 * 时间跳转选择
	 */
	@Override
	public void onItemSelected(int index) {
		// The last menu item opens the range picker, and the request code must match the one
		// checked in onActivityResult. The menu's previous position is kept in mJmPositionCache,
		// so a cancel can restore it.
		if (index == mTimeItems.size() - 1) {// 自定义时间
			startActivityForResult(new Intent(getActivity(),
					DateTimePickActivity.class), 12315);
		} else {// 直接跳转
			// The selected index is cached, and 1 and 2 are swapped before the value becomes the
			// request type. setAttendanceTimeText reverses the swap for display.
			mJmPositionCache = index;
			timeType = index;
			if (timeType == 1) {
				timeType = 2;
			} else if (timeType == 2) {
				timeType = 1;
			}
			getData();
		}
	}

	/**
	 * 接收自定义时间返回值，并重新访问服务器获取数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel is let through even when data is null, so the menu can be restored. A RESULT_OK
		// with null data is ignored.
		if (data != null || resultCode == Activity.RESULT_CANCELED) {
			if (requestCode == 12315) {// 需要查询考勤数据
				if (resultCode == Activity.RESULT_OK) {// 选择成功
					// The last index is cached, so a later cancelled pick restores the menu to the
					// custom-range item.
					mJmPositionCache = mTimeItems.size() - 1;
					timeType = 4;
					setStartEndDate(data.getStringExtra("start_time"),
							data.getStringExtra("stop_time"));
					getData();
				} else if (resultCode == Activity.RESULT_CANCELED) {// 取消选择
					// Moves the JumpMenu back to the last confirmed selection, which is the
					// position cached before the picker was opened.
					mJmTimeSelect.setCurrentItem(mJmPositionCache);
				}
			}
		}
		// Always called, whatever the request code or result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置开始和结束时间，为空时使用初始时间
	 */
	private void setStartEndDate(String start_time, String stop_time) {
		// Each bound falls back independently, so a single empty bound still yields a range that
		// uses initEndDateTime for that end.
		if (TextUtils.isEmpty(start_time)) {
			this.start_time = initEndDateTime;
		} else {
			this.start_time = start_time;
		}
		if (TextUtils.isEmpty(stop_time)) {
			this.stop_time = initEndDateTime;
		} else {
			this.stop_time = stop_time;
		}
	}
}
