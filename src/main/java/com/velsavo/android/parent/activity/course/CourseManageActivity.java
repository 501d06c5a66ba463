/*
 * Shows a class timetable for the current child. It has a week picker, a row of dates, a column of
 * lesson names and times, and two grids (morning and afternoon) filled from a signed network
 * request. initView looks up the views, reads the child's current week, builds the week picker and
 * calls classCoursesReq. A successful reply goes to classSaveData, which hides every row, lets
 * setTimeData show only the rows the schedule has, fills the dates, then splits courses into the
 * two grid lists. Cells are three-digit strings read digit by digit with subString: weekday,
 * section (1 early reading, 2 morning, 3 afternoon, 4 evening) and lesson. Picking another week
 * resets thisWeek and repeats the request, and the two scroll views mirror each other.
 */
package com.velsavo.android.parent.activity.course;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.course.view.ExpandTabView;
import com.velsavo.android.parent.activity.course.view.ViewWeek;
import com.velsavo.android.parent.activity.course.view.WeekModel;
import com.velsavo.android.parent.bean.CourseBean;
import com.velsavo.android.parent.http.request.ClassCoursesReq;
import com.velsavo.android.parent.model.course.Course;
import com.velsavo.android.parent.model.course.CourseModel;
import com.velsavo.android.parent.model.course.LessonTime;
import com.velsavo.android.parent.model.course.WeekDate;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.ScrollViewListener;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.widget.MyGridView;
import com.velsavo.jujianglibs.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the ScrollViewListener of both scroll views, so the lesson-name column and the grids
 * scroll together.
 */
@SuppressLint("ClickableViewAccessibility")
public class CourseManageActivity extends BaseActivity implements ScrollViewListener {

	private ImageButton back;
	private MyGridView classgridmon ,classgridafter;

	/**
	 * scrollView1 ignores touches (see initView) and only moves when onScrollChanged copies
	 * scrollView2's position onto it.
	 */
	private ObservableScrollView scrollView1 = null;
	private ObservableScrollView scrollView2 = null;
	public String text;
	private int index;
	// 课程 表的行数
	private int amNum;
	private int pmNum;
	/**
	 * Early-reading and evening lesson counts from the schedule. classSaveData adds them to amNum
	 * and pmNum, so each grid gets one extra row per such lesson.
	 */
	private int chenNum;
	private int nightNum;
	private ExpandTabView weekTabView;
	private ViewWeek viewWeek;
	public RelativeLayout rlClassName, rl_class_breaknoon ,rl_zero, rl_night;
	public LinearLayout llClassName;
	private ArrayList<View> mWeekViewArray = new ArrayList<View>();
	public TextView className;
	public TextView changeNotice;

	private LinearLayout rl_chen1, rl_chen2, rl_am_first, rl_am_second, rl_am_three, rl_am_four, rl_am_five,
	rl_pm_first,rl_pm_second,rl_pm_three,rl_pm_four,rl_pm_five,rl_night1,rl_night2;

	private View line_chen1,line_chen2,line_am1,line_am2,line_am3,line_am4,line_am5,line_pm1,line_pm2,
	line_pm3,line_pm4,line_pm5,line_night1,line_night2;
	
	private int thisWeek = 1;// 初始周一 获取本周
	// 课程的model
	private CourseModel classModel = new CourseModel();
	/**
	 * Raw course cells from the reply, before they are split into the two grids.
	 */
	private ArrayList<Course> classCourseList = new ArrayList<Course>();
	/**
	 * Morning grid cells: early-reading fillers first, then morning courses shifted down by
	 * chenNum.
	 */
	private ArrayList<Course> classCoursemonList = new ArrayList<Course>();
	/**
	 * Afternoon courses, followed by the evening fillers.
	 */
	private ArrayList<Course> classCourseafterList = new ArrayList<Course>();

	private Course classCourseMon;
	private Course classCourseafter;
	private ArrayList<LessonTime> classTimes = new ArrayList<LessonTime>();
	private ArrayList<WeekDate> weekDate = new ArrayList<WeekDate>();

	public ChildrenInfo children;

	/**
	 * Fourteen rows in a fixed order: two early-reading, five morning, five afternoon and two
	 * evening. setTimeData writes by these indices, and LessonTimeId, the rl_ rows and the line_
	 * views follow the same order.
	 */
	private int[] LessonId = { R.id.tv_chen1, R.id.tv_chen2, R.id.tv_am_first, R.id.tv_am_second, R.id.tv_am_three,
			R.id.tv_am_four, R.id.tv_am_five, R.id.tv_pm_first,  R.id.tv_pm_second,  R.id.tv_pm_three,
			R.id.tv_pm_four, R.id.tv_pm_five, R.id.tv_night1,  R.id.tv_night2 };

	private int[] LessonTimeId = { R.id.tv_chen1_time, R.id.tv_chen2_time, R.id.tv_am_first_time, R.id.tv_am_second_time,
			R.id.tv_am_three_time, R.id.tv_am_four_time, R.id.tv_am_five_time,  R.id.tv_pm_first_time,
			R.id.tv_pm_second_time, R.id.tv_pm_three_time, R.id.tv_pm_four_time, R.id.tv_pm_five_time, R.id.tv_night1_time,
			R.id.tv_night2_time };

	private TextView tv_chen1, tv_chen2, tv_am_first, tv_am_second, tv_am_three, tv_am_four, tv_am_five,
	tv_pm_first,tv_pm_second, tv_pm_three,tv_pm_four,
	tv_pm_five,tv_night1,tv_night2;

	private TextView tv_chen1_time, tv_chen2_time, tv_am_first_time, tv_am_second_time, tv_am_three_time,
	tv_am_four_time, tv_am_fire_time,tv_pm_first_time,tv_pm_second_time, tv_pm_three_time,tv_pm_four_time,
	tv_pm_fire_time, tv_night1_time, tv_night2_time;

	/**
	 * The slots start null because the named fields are still unset when the object is built.
	 * setTextView fills the array slots but not the named fields, so reach these labels only
	 * through the array.
	 */
	private TextView[] LessonTextView = { tv_chen1, tv_chen2, tv_am_first, tv_am_second, tv_am_three, tv_am_four,
			tv_am_five, tv_pm_first, tv_pm_second, tv_pm_three, tv_pm_four, tv_pm_five, tv_night1, tv_night2 };

	private TextView[] LessonTimeTextView = { tv_chen1_time, tv_chen2_time, tv_am_first_time, tv_am_second_time,
			tv_am_three_time, tv_am_four_time, tv_am_fire_time, tv_pm_first_time, tv_pm_second_time, tv_pm_three_time,
			tv_pm_four_time, tv_pm_fire_time, tv_night1_time, tv_night2_time };

	/**
	 * Date labels from Monday to Sunday. setDataAndWeek picks one by the WeekDate cell minus one.
	 */
	private int[] dateId = { R.id.tv_mon_date, R.id.tv_tue_date, R.id.tv_wed_date, R.id.tv_thu_date, R.id.tv_fri_date,
			R.id.tv_sat_date, R.id.tv_sun_date };
	private TextView mMonthText;

	@Override
	public void initView() {
		// Fills LessonTextView and LessonTimeTextView before any data arrives, because setTimeData
		// writes through them.
		setTextView();

		back = (ImageButton) findViewById(R.id.course_header_backs);
		classgridmon = (MyGridView) findViewById(R.id.mon_GridView1);
		classgridafter = (MyGridView) findViewById(R.id.after_GridView1);

		rl_class_breaknoon = (RelativeLayout) findViewById(R.id.rl_class_breaknoon);
		rl_chen1 = (LinearLayout) findViewById(R.id.rl_chen1);
		rl_chen2 = (LinearLayout) findViewById(R.id.rl_chen2);
		rl_am_first = (LinearLayout) findViewById(R.id.rl_am_first);
		rl_am_second = (LinearLayout) findViewById(R.id.rl_am_second);
		rl_am_three = (LinearLayout) findViewById(R.id.rl_am_three);
		rl_am_four = (LinearLayout) findViewById(R.id.rl_am_four);
		rl_am_five = (LinearLayout) findViewById(R.id.rl_am_five);
		rl_pm_first = (LinearLayout) findViewById(R.id.rl_pm_first);
		rl_pm_second = (LinearLayout) findViewById(R.id.rl_pm_second);
		rl_pm_three = (LinearLayout) findViewById(R.id.rl_pm_three);
		rl_pm_four = (LinearLayout) findViewById(R.id.rl_pm_four);
		rl_pm_five = (LinearLayout) findViewById(R.id.rl_pm_five);
		rl_night1 = (LinearLayout) findViewById(R.id.rl_night1);
		rl_night2 = (LinearLayout) findViewById(R.id.rl_night2);
		
		line_chen1 = findViewById(R.id.line_chen1);
		line_chen2 = findViewById(R.id.line_chen2);
		line_am1 = findViewById(R.id.line_am1);
		line_am2 = findViewById(R.id.line_am2);
		line_am3 = findViewById(R.id.line_am3);
		line_am4 = findViewById(R.id.line_am4);
		line_am5 = findViewById(R.id.line_am5);
		line_pm1 = findViewById(R.id.line_pm1);
		line_pm2 = findViewById(R.id.line_pm2);
		line_pm3 = findViewById(R.id.line_pm3);
		line_pm4 = findViewById(R.id.line_pm4);
		line_pm5 = findViewById(R.id.line_pm5);
		line_night1 = findViewById(R.id.line_night1);
		line_night2 = findViewById(R.id.line_night2);
		
		changeNotice = (TextView) findViewById(R.id.changecourse1);

		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollview1);
		scrollView1.setScrollViewListener(this);

		// Without a selected child there is no week or class to load, so the screen closes. The
		// return also skips building the week picker, which reads children.
		children = app.getCurrentChildrenInfo();
		if (children == null) {
			Tools.showToast(R.string.no_child_error, getApplicationContext());
			finish();
			return;
		}

		// 设置为本周
		thisWeek = children.getChildClazz().getNowWeek();
		// Because every touch is consumed, this column only moves when onScrollChanged mirrors
		// scrollView2.
		scrollView1.setOnTouchListener(new View.OnTouchListener() {
			// 此方法一直返回true表示滑动不再继续进行
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		scrollView2 = (ObservableScrollView) findViewById(R.id.scrollview2);
		scrollView2.setScrollViewListener(this);
		// Built once. Later week changes reuse the same tab and picker.
		if (weekTabView == null) {
			ParentExpandTab();
		}
		mMonthText = (TextView) findViewById(R.id.tv_month);
		// The first load uses thisWeek, which now holds the child's current week.
		classCoursesReq();
	}

	private void setTextView() {

		// The bound 14 matches the length of all four arrays.
		for (int i = 0; i < 14; i++) {
			LessonTextView[i] = (TextView) findViewById(LessonId[i]);
			LessonTimeTextView[i] = (TextView) findViewById(LessonTimeId[i]);
		}

	}

	@Override
	public void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	// 课程 接口
	private void classCoursesReq() {

		ClassCoursesReq reqs = new ClassCoursesReq();

		// The request carries only the week number, and signing happens after that field is set.
		reqs.weekNo = thisWeek;

		SignGetter.setSign(reqs);

		new DoNetWork(this, mHttpConfig, CourseBean.class, reqs, new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean success, Object result) {
				// A failed request leaves the screen unchanged and shows no message.
				if (success) {
					CourseBean bean = (CourseBean) result;

					classModel = bean.getResult();

					// A null model gives a null list. The null-schedule branch then shows the
					// no-course dialog and leaves the previous week's grids on screen.
					classCourseList = classModel != null ? classModel.getCourses() : null;
					// 如果 schedule 为null 那么就是空的
					if (classModel != null && classModel.getSchedule() != null) {

						classSaveData();

					} else {
						new AlertDialog(CourseManageActivity.this).builder().setMsg("暂时没有课程信息哦！")
								.setNegativeButton("确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								}).show();
					}
				}
			}
		}).request(true);
	}

	/**
	 * Hides all fourteen rows and their divider lines. classSaveData calls this first, so rows
	 * from an earlier week disappear unless setTimeData shows them again.
	 */
	private void setGone() {

		rl_chen1.setVisibility(View.GONE);
		rl_chen2.setVisibility(View.GONE);
		rl_am_first.setVisibility(View.GONE);
		rl_am_second.setVisibility(View.GONE);
		rl_am_three.setVisibility(View.GONE);
		rl_am_four.setVisibility(View.GONE);
		rl_am_five.setVisibility(View.GONE);
		rl_pm_first.setVisibility(View.GONE);
		rl_pm_second.setVisibility(View.GONE);
		rl_pm_three.setVisibility(View.GONE);
		rl_pm_four.setVisibility(View.GONE);
		rl_pm_five.setVisibility(View.GONE);
		rl_night1.setVisibility(View.GONE);
		rl_night2.setVisibility(View.GONE);
		
		line_chen1.setVisibility(View.GONE);
		line_chen2.setVisibility(View.GONE);
		line_am1.setVisibility(View.GONE);
		line_am2.setVisibility(View.GONE);
		line_am3.setVisibility(View.GONE);
		line_am4.setVisibility(View.GONE);
		line_am5.setVisibility(View.GONE);
		line_pm1.setVisibility(View.GONE);
		line_pm2.setVisibility(View.GONE);
		line_pm3.setVisibility(View.GONE);
		line_pm4.setVisibility(View.GONE);
		line_pm5.setVisibility(View.GONE);
		line_night1.setVisibility(View.GONE);
		line_night2.setVisibility(View.GONE);
		
	}

	private void classSaveData() {
		setGone();
		// New lists on each load, so switching weeks does not add cells onto the previous week's
		// lists.
		classCoursemonList = new ArrayList<Course>();
		classCourseafterList = new ArrayList<Course>();

		classCourseList = classModel.getCourses();
		classTimes = classModel.getTimes();

		weekDate = classModel.getWeekDate();

		amNum = classModel.getSchedule().getAmNum();
		pmNum = classModel.getSchedule().getPmNum();
		chenNum = classModel.getSchedule().getMorningNum();
		nightNum = classModel.getSchedule().getNightNum();
		ArrayList<Course> classnightlist = new ArrayList<Course>();
		// 添加时间
		setTimeData(classTimes);
		// Fills the date labels, with each WeekDate going into the label for its weekday.
		setDataAndWeek(weekDate);
		
		rl_class_breaknoon.setVisibility(View.VISIBLE);

		// 设置早读课的空行数
		if (chenNum != 0) {
			
			// Early-reading rows sit at the top of the morning grid. For example, amNum 4 and
			// chenNum 2 give 6 rows and 42 cells.
			amNum = amNum + chenNum;
			// Seven filler cells per early-reading lesson, one per weekday: 111 to 711 for the
			// first lesson and 112 to 712 for the second. This order is what lets the index
			// formula below find them.
			for (int i = 0; i < 7; i++) {
				Course course = new Course();
				course.setCell((i + 1) + "" + 11);
				course.setMain(" ");
				course.setVice("  ");
				course.setColor("17");
				classCoursemonList.add(course);
			}
			if (chenNum == 2) {
				for (int i = 0; i < 7; i++) {
					Course course = new Course();
					course.setCell((i + 1) + "" + 12);
					course.setMain(" ");
					course.setVice("  ");
					course.setColor("17");
					classCoursemonList.add(course);
				}
			}

		}

		// 设置晚自修课的空行数
		if (nightNum != 0) {
			// Evening rows are counted into the afternoon grid. For example, pmNum 4 and nightNum
			// 1 give 5 rows.
			pmNum = pmNum + nightNum;
			for (int i = 0; i < 7; i++) {
				Course course = new Course();
				// Evening fillers use lesson digits 6 and 7 (cells 146 to 746 and 147 to 747),
				// which places them after five afternoon lessons.
				course.setCell((i + 1) + "" + 46);
				course.setMain("");
				course.setVice("  ");
				course.setColor("17");
				classnightlist.add(course);
			}

			if (nightNum == 2) {
				for (int i = 0; i < 7; i++) {
					Course course = new Course();
					course.setCell((i + 1) + "" + 47);
					course.setMain("");
					course.setVice("  ");
					course.setColor("17");
					classnightlist.add(course);
				}

			}
		}

		// With no courses the dialog appears, but the adapters below are still set with the filler
		// lists.
		if (classCourseList == null || classCourseList.size() == 0) {
			new AlertDialog(CourseManageActivity.this).builder().setMsg("暂时没有课程信息哦！")
					.setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
		} else {

			// 预先 给 课前课后设置，避免null课

			for (Course course : classCourseList) {

				// Section-1 and section-4 courses overwrite a filler cell picked by weekday and lesson,
				// so the filler lists must be built first. This requires chenNum or nightNum to be
				// nonzero; otherwise the list is empty and get(day - 1) throws.
				if (subString(course.getCell(), 1) == 1) {
					// The index is (lesson - 1) * 7 + (weekday - 1). Cell 512 gives 1 * 7 + 4 =
					// 11, which is the filler whose cell is 512.
					int temp = (subString(course.getCell(), 2) - 1) * 7 + subString(course.getCell(), 0) - 1;
					Course morningCourse = classCoursemonList.get(temp);
					morningCourse.setCell(course.getCell());
					morningCourse.setMain(course.getMain());
					morningCourse.setVice(course.getVice());
					morningCourse.setColor(course.getColor());
				}

				if (subString(course.getCell(), 1) == 4) {
					int temp = (subString(course.getCell(), 2) - 1) * 7 + subString(course.getCell(), 0) - 1;
					Course nightCourse = classnightlist.get(temp);
					// Adding 5 moves the lesson digit into the filler range. Cell 342 becomes 347,
					// matching the filler at index 1 * 7 + 2 = 9.
					nightCourse.setCell((Integer.parseInt(course.getCell()) + 5) + "");
					nightCourse.setMain(course.getMain());
					nightCourse.setVice(course.getVice());
					nightCourse.setColor(course.getColor());
				}

			}

			// A second pass copies morning and afternoon courses into new objects and appends them
			// after the fillers added above.
			for (int i = 0; i < classCourseList.size(); i++) {

				if (subString(classCourseList.get(i).getCell(), 1) == 2) {

					// 上午的课按早读节数向后顺延
					classCourseMon = new Course();
					int temp3 = 0;
					// Shifts the lesson digit by chenNum so morning lessons come after the
					// early-reading rows. For example, cell 321 with chenNum 2 becomes 323.
					if (chenNum == 0) {
						temp3 = Integer.parseInt(classCourseList.get(i).getCell());
					} else if (chenNum == 1) {
						temp3 = Integer.parseInt(classCourseList.get(i).getCell()) + 1;
					} else if (chenNum == 2) {
						temp3 = Integer.parseInt(classCourseList.get(i).getCell()) + 2;
					}
					classCourseMon.setCell(temp3 + "");
					classCourseMon.setMain(classCourseList.get(i).getMain());
					classCourseMon.setVice(classCourseList.get(i).getVice());
					classCourseMon.setColor(classCourseList.get(i).getColor());

					classCoursemonList.add(classCourseMon);
				} else if (subString(classCourseList.get(i).getCell(), 1) == 3) {
					// Afternoon courses keep their cell unchanged, since nothing is inserted
					// before them in their grid.
					classCourseafter = new Course();
					classCourseafter.setCell(classCourseList.get(i).getCell());
					classCourseafter.setMain(classCourseList.get(i).getMain());
					classCourseafter.setVice(classCourseList.get(i).getVice());
					classCourseafter.setColor(classCourseList.get(i).getColor());
					classCourseafterList.add(classCourseafter);
				}

			}
			// Evening cells go after the afternoon courses, so the afternoon list ends with them.
			classCourseafterList.addAll(classnightlist);

		}

		// The third argument is rows times seven weekdays, using the amNum and pmNum already
		// widened above.
		classgridmon.setAdapter(new CourseClassAdapter(CourseManageActivity.this, classCoursemonList, amNum * 7));
		classgridafter.setAdapter(new CourseClassAdapter(CourseManageActivity.this, classCourseafterList, pmNum * 7));

	}

	/**
	 * Builds the week picker from getWeek and sets its tab title to the child's current week.
	 * Choosing another entry closes the dropdown, updates the title, sets thisWeek to the chosen
	 * id plus one and reloads. Choosing the entry whose text already matches the title does
	 * nothing.
	 */
	private void ParentExpandTab() {

		weekTabView = (ExpandTabView) findViewById(R.id.expandtab_view_mine);

		viewWeek = new ViewWeek(this);

		viewWeek.setWeeklist(getWeek());
		viewWeek.init();
		mWeekViewArray.add(viewWeek);

		ArrayList<String> valueList = new ArrayList<String>();

		int week = this.children.getChildClazz().getNowWeek();// 第几周

		valueList.add("第" + week + "周");

		weekTabView.setValue(valueList, mWeekViewArray,false);
		viewWeek.setOnSelectListener(new ViewWeek.OnSelectListener() {
			@Override
			public void getValue(String id, String showText) {
				weekTabView.onPressBack();
				// mWeekViewArray holds only viewWeek, so this returns 0.
				int position = getPositon(viewWeek, mWeekViewArray);
				if (position >= 0 && !weekTabView.getTitle(position).equals(showText)) {
					weekTabView.setTitle(showText, position);
					thisWeek = Integer.parseInt(id) + 1;
					classCoursesReq();

				}
			}
		});

	}

	/**
	 * Finds a view by identity rather than equals, and returns -1 when it is absent.
	 */
	private int getPositon(View tView, ArrayList<View> mTextArray) {
		for (int i = 0; i < mTextArray.size(); i++) {
			if (mTextArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (scrollView == scrollView1) {
			scrollView2.scrollTo(x, y);
		} else if (scrollView == scrollView2) {
			scrollView1.scrollTo(x, y);

		}
	}

	/**
	 * Reads one digit of a cell: 0 for weekday, 1 for section, 2 for lesson. For 345, temp 1 gives
	 * 4. Any other temp returns 0. A non-digit character throws NumberFormatException, and a
	 * string that is too short throws StringIndexOutOfBoundsException.
	 */
	private int subString(String text, int temp) {
		int result = 0;
		if (temp == 0) {
			String temp1 = text.substring(0, 1);
			result = Integer.parseInt(temp1);
		}
		if (temp == 1) {
			String temp1 = text.substring(1, 2);
			result = Integer.parseInt(temp1);
		}
		if (temp == 2) {
			String temp1 = text.substring(2, 3);
			result = Integer.parseInt(temp1);
		}

		return result;
	}

	/**
	 * One entry per week from 1 to getTotalWeek, with ids starting at 1. The current week gets a
	 * this-week suffix, and a total of zero gives an empty list.
	 */
	private ArrayList<WeekModel> getWeek() {
		ArrayList<WeekModel> items = new ArrayList<WeekModel>();
		Calendar.getInstance().setTime(new Date());
		int weekOfYear = this.children.getChildClazz().getNowWeek();// 当前周

		for (int i = 1; i <= this.children.getChildClazz().getTotalWeek(); i++) {
			WeekModel item = new WeekModel();
			item.setId(i + "");
			if (weekOfYear == i) {
				item.setName("第" + i + "周(本周)");
			} else
				item.setName("第" + i + "周");
			items.add(item);
		}
		return items;
	}

	/**
	 * For each lesson time, shows the matching row and its divider, then writes the name and the
	 * start and end times. A time such as 08:00-08:45 is split on the dash and shown on two lines.
	 * Names in sections 1 and 4 get a fixed prefix. An empty vice leaves the time label as it was,
	 * and a null list does nothing.
	 */
	private void setTimeData(ArrayList<LessonTime> classTimes) {
		if (classTimes != null) {
			for (int i = 0; i < classTimes.size(); i++) {
				LessonTime lessontime = classTimes.get(i);
				boolean hasTime=false;
				if(!"".equals(lessontime.getVice())){
					hasTime=true;
				}
				String[] tempStr = lessontime.getVice().split("-");

				if (subString(lessontime.getCell(), 1) == 1) {
					if (subString(lessontime.getCell(), 2) == 1) {
						rl_chen1.setVisibility(View.VISIBLE);
						line_chen1.setVisibility(View.VISIBLE);
						LessonTextView[0].setText("晨读" + lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[0].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					} else if (subString(lessontime.getCell(), 2) == 2) {
						rl_chen2.setVisibility(View.VISIBLE);
						line_chen2.setVisibility(View.VISIBLE);
						LessonTextView[1].setText("晨读" + lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[1].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					}
					continue;
				}
				if (subString(lessontime.getCell(), 1) == 2) {
					if (subString(lessontime.getCell(), 2) == 1) {
						rl_am_first.setVisibility(View.VISIBLE);
						line_am1.setVisibility(View.VISIBLE);
						LessonTextView[2].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[2].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					} else if (subString(lessontime.getCell(), 2) == 2) {
						rl_am_second.setVisibility(View.VISIBLE);
						line_am2.setVisibility(View.VISIBLE);
						LessonTextView[3].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[3].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					} else if (subString(lessontime.getCell(), 2) == 3) {
						rl_am_three.setVisibility(View.VISIBLE);
						line_am3.setVisibility(View.VISIBLE);
						LessonTextView[4].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[4].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					} else if (subString(lessontime.getCell(), 2) == 4) {
						rl_am_four.setVisibility(View.VISIBLE);
						line_am4.setVisibility(View.VISIBLE);
						LessonTextView[5].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[5].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					}else if  (subString(lessontime.getCell(), 2) == 5) {
						rl_am_five.setVisibility(View.VISIBLE);
						line_am5.setVisibility(View.VISIBLE);
						LessonTextView[6].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[6].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					}
					continue;
				}
				if (subString(lessontime.getCell(), 1) == 3) {
					if (subString(lessontime.getCell(), 2) == 1) {
						rl_pm_first.setVisibility(View.VISIBLE);
						line_pm1.setVisibility(View.VISIBLE);
						LessonTextView[7].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[7].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					} else if (subString(lessontime.getCell(), 2) == 2) {
						rl_pm_second.setVisibility(View.VISIBLE);
						line_pm2.setVisibility(View.VISIBLE);
						LessonTextView[8].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[8].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					} else if (subString(lessontime.getCell(), 2) == 3) {
						rl_pm_three.setVisibility(View.VISIBLE);
						line_pm3.setVisibility(View.VISIBLE);
						LessonTextView[9].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[9].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					} else if (subString(lessontime.getCell(), 2) == 4) {
						rl_pm_four.setVisibility(View.VISIBLE);
						line_pm4.setVisibility(View.VISIBLE);
						LessonTextView[10].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[10].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					}else if (subString(lessontime.getCell(), 2) == 5) {
						rl_pm_five.setVisibility(View.VISIBLE);
						line_pm5.setVisibility(View.VISIBLE);
						LessonTextView[11].setText(lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[11].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					}
	
					continue;
				}
				
				if (subString(lessontime.getCell(), 1) == 4) {
					if (subString(lessontime.getCell(), 2) == 1) {
						rl_night1.setVisibility(View.VISIBLE);
						line_night1.setVisibility(View.VISIBLE);
						LessonTextView[12].setText("晚上" + lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[12].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					} else if (subString(lessontime.getCell(), 2) == 2){
						rl_night2.setVisibility(View.VISIBLE);
						line_night2.setVisibility(View.VISIBLE);
						LessonTextView[13].setText("晚上" + lessontime.getMain());
						if (hasTime) {
							LessonTimeTextView[13].setText(tempStr[0] + "\n" + tempStr[1]);
						}
					}
					continue;
				}

			}
		}

	}

	/**
	 * Each cell must be 1 to 7. For example, cell 3 picks tv_wed_date.
	 */
	private void setDataAndWeek(ArrayList<WeekDate> weekDate) {

		for (int i = 0; i < weekDate.size(); i++) {

			TextView tv_week = (TextView) findViewById(dateId[Integer.parseInt(weekDate.get(i).getCell()) - 1]);
			 tv_week.setText(weekDate.get(i).getValue());

		}
	}

	@Override
	public void setView() {

		// The layout must hold every id looked up in initView, setTextView and setDataAndWeek.
		setContentView(R.layout.course_manage_activity);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Loading starts from initView through classCoursesReq instead.
	 */
	@Override
	public void doRequest() {

	}

}
