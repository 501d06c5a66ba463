/*
 * Shows the current child's performance records for their school calendar as a paged,
 * pull-to-refresh list, with a banner for today's record and a month calendar popup that marks
 * days having records. initView reads the calendar id, student id and major of the current child,
 * then requests the first list page and today's record. Pull-down and pull-up both go through
 * doRequest, which uses and advances currentPage. Taps open the submit screen (request codes 10021
 * and 10022) or the details screen, and results from the submit screen reload the list or today's
 * banner. The popup fetches the shown month's record days through getDatePf and turns them into
 * single-day marker ranges in trimData, and vertical flings on its grid move between months.
 */
package com.velsavo.android.parent.activity.homeperformance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.homeperformance.adapter.PerformanceListAdapter;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceBean;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceDayBean;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceDayInfo;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceListInfo;
import com.velsavo.android.parent.http.reply.PerformanceGetDayReq;
import com.velsavo.android.parent.http.reply.PerformanceTodayReq;
import com.velsavo.android.parent.http.request.StuPerforListReq;
import com.velsavo.android.parent.util.EduBar;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.android.parent.view.calendar.CalendarAdapter;
import com.velsavo.android.parent.view.calendar.ExtensionGridView;
import com.velsavo.android.parent.view.calendar.TimeRange;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DateUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.DoNetWork.MsgCallback;
import com.velsavo.jujianglibs.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The gesture callbacks serve only the calendar popup grid, whose touch listener feeds a
 * GestureDetector built on this activity.
 */
public class PerformanceListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
AbPullToRefreshView.OnFooterLoadListener, OnGestureListener, OnClickListener {
	private static final String TAG = PerformanceListActivity.class.getSimpleName();
	private EduBar eb;
	private ListView performanceList;
	private TextView mRecordToday;
	private TextView mChooseDate;
	private RelativeLayout mTodayPerformanceLayout;
	private TextView mTodayTime;
	private ImageView mTodayIcon;
	private TextView mTodayComment;
	/**
	 * 1-based page to request next: raised by one after each successful list response and reset to
	 * 1 by a pull-down refresh.
	 */
	private int currentPage = 1;
	/**
	 * Page count from the latest successful list response; compared with currentPage to turn
	 * load-more on or off.
	 */
	private int totalPage;
	/**
	 * The same list instance is handed to the adapter, so clearing or adding here followed by
	 * notifyDataSetChanged updates the rows.
	 */
	private List<PerformanceListInfo> beans = new ArrayList<PerformanceListInfo>();
	private PerformanceListAdapter adapter;
	protected AbPullToRefreshView mAbPullToRefreshView;
	private PopupWindow popu;
	/**
	 * Stays null when the child's class has no school calendar; each request method checks for
	 * null and shows a toast instead of sending.
	 */
	private String schoolCalendar = "";
	private String studentId = "";
	/**
	 * Null until today's request succeeds, so tapping the banner before then does nothing.
	 */
	private PerformanceListInfo todayInfo;
	/**
	 * Only the value "1" shows the record-today button and lets items with operFlag set be opened.
	 */
	private String major = "";
	private TextView tvYear, tvMonth;
	private ExtensionGridView gridView;
	private CalendarAdapter mCalendarAdapter = null;
	/**
	 * Set to now in initView; every opening of the popup starts at this date's month.
	 */
	private Date date;
	/**
	 * Year and 1-based month shown in the popup; flings change them.
	 */
	private int year, month;
	private GestureDetector gestureDetector = null;
	/**
	 * Month as "yyyy-MM" that getDatePf asks the server for.
	 */
	private String mSelectDate;
	/**
	 * Record days of the shown month; replaced on each successful getDatePf response and searched
	 * when a calendar day is tapped.
	 */
	private List<PerformanceDayInfo> dayList;
	// 页面第一次展示时显示加载对话框
	private boolean isNeedLoadDialog = true;

	@Override
	public void setView() {
		setContentView(R.layout.activity_performance_list);
		eb = new EduBar(2, this);
		eb.setTitle(getString(R.string.family_performance_label));
	}

	@Override
	public void initView() {
		performanceList = (ListView) findViewById(R.id.performance_list);
		mRecordToday = (TextView) findViewById(R.id.tv_record_today_performance);
		mChooseDate = (TextView) findViewById(R.id.tv_choose_date);
		mTodayPerformanceLayout = (RelativeLayout) findViewById(R.id.ll_today_performance);
		mTodayTime = (TextView) findViewById(R.id.tv_today_time);
		mTodayIcon = (ImageView) findViewById(R.id.iv_zonghe_icon);
		mTodayComment = (TextView) findViewById(R.id.tv_today_performance_comment);

		// The adapter reads the beans list directly.
		adapter = new PerformanceListAdapter(this, beans);
		performanceList.setAdapter(adapter);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.message_notic_pullview);
		// 设置监听函数
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 下拉刷新显示进度条头部和尾部
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// 加载更多显示进度条头部和尾部
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// 获取校历ID
		if (app.getLoginInfo().getChildren().get(app.getCurrentChildIndex()).getChildClazz().getSchoolCalendar() == null) {
			schoolCalendar = null;
		} else {
			schoolCalendar = app.getLoginInfo().getChildren().get(app.getCurrentChildIndex()).getChildClazz().getSchoolCalendar().getId();
		}
		studentId = app.getLoginInfo().getChildren().get(app.getCurrentChildIndex()).uid;
		major = app.getLoginInfo().getChildren().get(app.getCurrentChildIndex()).major;
		// 获取学生所有考评信息
		doRequest();
		// 获取今日综合表现
		getTodayPerformance();
		// dayList is created here, before the popup can first be opened and call getDatePf.
		gestureDetector = new GestureDetector(this);
		date = new Date();
		dayList = new ArrayList<PerformanceDayInfo>();
	}

	@Override
	public void setListener() {
		eb.mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mRecordToday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), PerformanceSubmitActivity.class);
				// The submit screen gets today's date and type "today"; the result under 10022
				// reloads the today banner.
				String date = DateUtil.getCurrentDate("yyyy-MM-dd");
				intent.putExtra("date", date);
				intent.putExtra("type", "today");
				startActivityForResult(intent, 10022);
			}
		});

		mTodayPerformanceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (todayInfo != null) {
					Intent intent = new Intent();
					intent.putExtra("date", todayInfo.getPerformanceDay());
					intent.setClass(getApplicationContext(), PerformanceDetailsActivity.class);
					intent.putExtra("id", todayInfo.getId());
					startActivity(intent);
				}
			}
		});

		mChooseDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The same button toggles the popup: a showing popup is dismissed, otherwise a new
				// one is built.
				if (popu != null && popu.isShowing()) {
					popu.dismiss();
				} else {
					showDateTimeDialog();
				}
			}
		});

		performanceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Outcome by major, id and operFlag: not major "1" with operFlag set gives the
				// no-permission toast; empty id with operFlag opens submit under 10021; non-empty
				// id without operFlag opens details; any other mix gives the no-record toast.
				PerformanceListInfo info = (PerformanceListInfo) adapter.getItem(arg2);
				if (!major.equals("1") && beans.get(arg2).isOperFlag()) {
					Tools.showToast(getString(R.string.no_valuation_permission_label), getApplicationContext());
					// 没有评价权限
				} else {
					Intent intent = new Intent();
					intent.putExtra("date", info.getPerformanceDay());
					// 跳转添加页面
					if (TextUtils.isEmpty(info.getId()) && beans.get(arg2).isOperFlag()) {
						intent.putExtra("type", "otherday");
						intent.setClass(getApplicationContext(), PerformanceSubmitActivity.class);
						startActivityForResult(intent, 10021);
						// 跳转详情页面
					} else if ((!TextUtils.isEmpty(info.getId())) && (!beans.get(arg2).isOperFlag())) {
						intent.setClass(getApplicationContext(), PerformanceDetailsActivity.class);
						intent.putExtra("id", info.getId());
						intent.putExtra("date", info.getPerformanceDay());
						startActivity(intent);
					} else {
						Tools.showToast(getString(R.string.no_valuation_recode_label), getApplicationContext());
					}
				}
			}
		});
	}

	/**
	 * Does nothing; each view in setListener gets its own anonymous listener.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void doRequest() {
		// A child without a school calendar gets a toast here, in getTodayPerformance and in
		// getDatePf, and no request is sent.
		if (schoolCalendar == null) {
			Tools.showToast("没有校历", getApplicationContext());
			// Ends the pull-down spinner, which would otherwise keep spinning since no response
			// will arrive.
			mAbPullToRefreshView.onHeaderRefreshFinish();
		} else {
			StuPerforListReq req = new StuPerforListReq();
			req.studentId = studentId;
			req.calendarId = schoolCalendar;
			req.pageNo = currentPage;
			// Ten records per page.
			req.pageSize = 10;
			DoNetWork doNetWork = new DoNetWork(PerformanceListActivity.this, mHttpConfig, PerformanceBean.class, req, new MsgCallback() {

				@Override
				public void onResult(boolean isSuc, Object obj) {
					if (isSuc) {
						// A page 1 response replaces the list; the old rows stay visible until the
						// response arrives.
						if (currentPage == 1 && beans.size() > 0) {
							// 第一页的清空
							beans.clear();
						}
						PerformanceBean bean = (PerformanceBean) obj;
						totalPage = bean.getPageCount();
						beans.addAll(bean.getData());
						adapter.notifyDataSetChanged();
					}
					// 完成下拉刷新
					if (currentPage == 1) {
						mAbPullToRefreshView.onHeaderRefreshFinish();
						// 完成加载更多
					} else {
						mAbPullToRefreshView.onFooterLoadFinish();
					}
					// 没有更多数据
					if (currentPage >= totalPage) {
						mAbPullToRefreshView.setLoadMoreEnable(false);
						mAbPullToRefreshView.getFooterView().hide();
						// 还有更多数据
					} else {
						mAbPullToRefreshView.setLoadMoreEnable(true);
						mAbPullToRefreshView.getFooterView().show();
					}
					// This runs after every successful response, so the next footer load asks for the
					// following page; onHeaderRefresh sets it back to 1.
					if (isSuc) {
						currentPage += 1;
					}
				}
			});
			// Only the first list request shows the loading dialog; later ones rely on the pull
			// indicators.
			doNetWork.requestResult(isNeedLoadDialog, getString(R.string.loading_please_wait));
			isNeedLoadDialog = false;
		}
	}

	private void getTodayPerformance() {
		PerformanceTodayReq req = new PerformanceTodayReq();
		if (schoolCalendar == null) {
			Tools.showToast("没有校历", getApplicationContext());
		} else {
			req.calendarId = schoolCalendar;
			req.studentId = studentId;
			DoNetWork doNetWork = new DoNetWork(PerformanceListActivity.this, mHttpConfig, PerformanceListInfo.class, req, new MsgCallback() {

				@Override
				public void onResult(boolean isSuc, Object obj) {
					if (isSuc) {
						todayInfo = (PerformanceListInfo) obj;
						// An empty id means no record exists today: the banner is hidden and the
						// record button is shown only for major "1".
						if (TextUtils.isEmpty(todayInfo.getId())) {
							if (!major.equals("1")) {
								mRecordToday.setVisibility(View.GONE);
							} else {
								mRecordToday.setVisibility(View.VISIBLE);
							}
							mTodayPerformanceLayout.setVisibility(View.GONE);
						} else {
							mRecordToday.setVisibility(View.GONE);
							mTodayPerformanceLayout.setVisibility(View.VISIBLE);
							mTodayTime.setText(todayInfo.getPerformanceDay());
							mTodayComment.setText(todayInfo.getComment());
							// The icon is chosen by comparing the overall name with the localized
							// labels; any other value, null included, gets the bad icon.
							if (getString(R.string.performence_excellent_label).equals(todayInfo.getOverPerformanceName())) {
								mTodayIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_excellent_small_icon));
							} else if (getString(R.string.performence_common_label).equals(todayInfo.getOverPerformanceName())) {
								mTodayIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_general_small_icon));
							} else {
								mTodayIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_bad_small_icon));
							}
						}
					}
				}
			});
			// Unlike the list request, this one shows the loading dialog on every call.
			doNetWork.requestResult(true, getString(R.string.loading_please_wait));
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		doRequest();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reset first so the response clears the old rows and finishes the header instead of the
		// footer.
		currentPage = 1;
		doRequest();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With data, 10021 starts a header refresh of the list and 10022 reloads today's banner;
		// without data both return without calling super, and other codes go to super.
		switch (requestCode) {
		case 10021:
			if (data != null) {
				mAbPullToRefreshView.headerRefreshing();
				break;
			}
			return;
		case 10022:
			if (data != null) {
				getTodayPerformance();
				break;
			}
			return;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showDateTimeDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.performance_datetime_dialog_layout, null);
		tvYear = (TextView) view.findViewById(R.id.tv_year);
		tvMonth = (TextView) view.findViewById(R.id.tv_month);
		gridView = (ExtensionGridView) view.findViewById(R.id.gridview);
		// Year, month and mSelectDate are taken again from date, so a reopened popup drops any
		// month reached by flinging.
		mSelectDate = StringUtil.dataFormt(date, "yyyy-MM");
		// 获取当前的年月日
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the shown month.
		month = c.get(Calendar.MONTH) + 1;
		tvYear.setText(year + "");
		tvMonth.setText(month + "");
		// 每次点击弹出框,都刷新gridview
		mCalendarAdapter = new CalendarAdapter(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		mCalendarAdapter.setOnItemSelectListener(new CalendarAdapter.OnCalendarItemSelectListener() {
			@Override
			public void onDateSelect(String date) {
				// Each dayList entry whose date part equals the tapped date starts a details
				// screen, so two matching entries would start two.
				if (!mCalendarAdapter.hasMarkers(date)) {
					// 如果不存在
					Tools.showToast(getString(R.string.no_valuation_recode_label), getApplicationContext());
				} else {
					// 遍历日期数组,找到点击的日期,跳转到详情页面
					for (int i = 0; i < dayList.size(); i++) {
						if (dayList.get(i) != null && (!StringUtil.isEmpty(dayList.get(i).getDay()))) {
							// Only the text before the first space is compared, so a value
							// carrying a time part matches by its date part.
							String dateStr = dayList.get(i).getDay().split(" ")[0];
							if (dateStr.equals(date)) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), PerformanceDetailsActivity.class);
								intent.putExtra("id", dayList.get(i).getPerformanceId());
								intent.putExtra("date", date);
								startActivity(intent);
							}
						}
					}

				}
			}
		});
		gridView.setAdapter(mCalendarAdapter);
		// 点击控件外隐藏
		popu = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popu.setOutsideTouchable(true);
		popu.showAsDropDown(this.mChooseDate, 0, 0);
		// 获取当前年月的日历记录数据
		getDatePf();
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Passes grid touches to the detector so vertical flings reach onFling.
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	private void getDatePf() {
		if (schoolCalendar == null) {
			Tools.showToast("没有校历", getApplicationContext());
		} else {
			PerformanceGetDayReq req = new PerformanceGetDayReq();
			req.calendarId = schoolCalendar;
			req.studentId = studentId;
			req.date = mSelectDate;
			DoNetWork doNetWork = new DoNetWork(PerformanceListActivity.this, mHttpConfig, PerformanceDayBean.class, req, new MsgCallback() {

				@Override
				public void onResult(boolean isSuc, Object obj) {
					if (isSuc) {
						PerformanceDayBean bean = (PerformanceDayBean) obj;
						// On failure dayList and the markers are left as they were.
						dayList.clear();
						dayList.addAll(bean.getResult());
						// 更新日历标记
						trimData();
					}
				}
			});
			// Sent without a loading dialog, unlike the other two requests.
			doNetWork.request();
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean ret = false;
		if (e1 != null && e2 != null) {
			// A swipe up of more than 120 pixels goes to the previous month and a swipe down of
			// more than 120 to the next; month 1 wraps to 12 with the year lowered by one, and
			// month 12 wraps to 1 with the year raised.
			if (e1.getY() - e2.getY() > 120) {
				if (month == 1) {
					month = 12;
					year = year - 1;
				} else {
					month = month - 1;
				}
				updateCalendar(year, month);
				ret = true;
			} else if (e1.getY() - e2.getY() < -120) {
				if (month == 12) {
					month = 1;
					year = year + 1;
				} else {
					month = month + 1;
				}
				updateCalendar(year, month);
				ret = true;
			}
		}
		return ret;
	}

	private void updateCalendar(int year, int month) {
		// The grid is redrawn from day 1 of the new month.
		mCalendarAdapter.showCalendarWithDate(year, month, 1);
		if (tvYear != null) {
			tvYear.setText(year + "");
		}
		if (tvMonth != null) {
			tvMonth.setText(month + "");
		}
		// Pads single-digit months to match the "yyyy-MM" form: month 3 gives "-03", month 11
		// gives "-11".
		if (String.valueOf(month).length() == 1) {
			mSelectDate = year + "-" + "0" + month;
		} else {
			mSelectDate = year + "-" + month;
		}
		// Fetches the new month's record days so its markers are set.
		getDatePf();
	}

	/**
	 * 将评价日期转换为日历的标记区间
	 */
	private void trimData() {
		List<TimeRange> timeRanges = new ArrayList<TimeRange>();
		PerformanceDayInfo buffer;
		for (int i = 0; i < dayList.size(); i++) {
			buffer = dayList.get(i);
			if (buffer != null) {
				TimeRange range = new TimeRange();
				String start = null;
				String stop = null;
				if (buffer.getDay() != null) {// 日期可能为空
					// Keeps the text before the last space, or the whole value when there is none;
					// start and stop are equal, so each record marks one day.
					int spaceIndex = buffer.getDay().lastIndexOf(" ");
					stop = spaceIndex >= 0 ? buffer.getDay().substring(0, spaceIndex) : buffer.getDay();
					start = stop;
				}
				// An entry with a null day still adds a range, with null start and stop.
				range.setStartTime(start);
				range.setStopTime(stop);
				timeRanges.add(range);
			}
		}

		// Replaces the adapter's markers with the ranges built from the current dayList.
		mCalendarAdapter.setTimeRanges(timeRanges);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
