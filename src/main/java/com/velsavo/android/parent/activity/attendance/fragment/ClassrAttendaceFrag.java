/*
 * Shows today's classroom attendance as a grid, using ClassAttendanceAdapter, under a header that
 * gives year-month, day and weekday. The header is first filled from the device date. requestData
 * then asks for the records of Common.childUserId, and on success it passes the returned list to
 * the adapter. It also rebuilds the header from the date the server sends, after getFormatTime
 * pads it. The statistics label opens AttendanceStatisticalActivity.
 */
package com.velsavo.android.parent.activity.attendance.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.attendance.AttendanceStatisticalActivity;
import com.velsavo.android.parent.activity.attendance.adapter.ClassAttendanceAdapter;
import com.velsavo.android.parent.activity.attendance.model.ClassRecord;
import com.velsavo.android.parent.activity.attendance.model.ClassRoomBean;
import com.velsavo.android.parent.activity.attendance.model.ClassRoomRecord;
import com.velsavo.android.parent.http.request.TodayClassRoomAttReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.jujianglibs.util.DoNetWork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: 当日教室考勤fragment
 */
public class ClassrAttendaceFrag extends AttendanceBaseFragment {

	private View mClassView;
	private TextView mTvGotoStastical;
	private TextView mTvYearMonth;
	private TextView mTvDate;
	private TextView mTvWeek;
	private GridView mGvClassAttendance;
	private ClassAttendanceAdapter mClassAttendanceAdapter;
	/**
	 * The adapter starts with this empty list. requestData later reassigns the field to the
	 * server's list and passes that list to the adapter.
	 */
	private List<ClassRecord> mClassRecords=new ArrayList<ClassRecord>();

	@SuppressLint({"InflateParams", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mClassView = inflater.inflate(
				R.layout.attendance_classroom_frag, container, false);
		initView();
		// The header shows the device date until requestData replaces it with the server's date.
		setDateView(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
		requestData();
		return mClassView;
	}

	@Override
	public void deleBean(int position) {

	}

	@Override
	public void setFragment() {

	}

	/**
	 * @Description: 初始化
	 * @return:void
	 */
	private void initView() {
		mTvGotoStastical=(TextView) mClassView.findViewById(R.id.tv_class_attendance_statistical);
		mTvYearMonth=(TextView) mClassView.findViewById(R.id.tv_class_year_month);
		mTvDate=(TextView) mClassView.findViewById(R.id.tv_class_date);
		mTvWeek=(TextView) mClassView.findViewById(R.id.tv_class_week);
		mGvClassAttendance=(GridView) mClassView.findViewById(R.id.gv_class_attendance);
		mClassAttendanceAdapter = new ClassAttendanceAdapter(getActivity(), mClassRecords);
		mGvClassAttendance.setAdapter(mClassAttendanceAdapter);
		mTvGotoStastical.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), AttendanceStatisticalActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * @Description:设置顶部时间显示：XXXX-XX  日  星期
	 * @param yearMonthDay
	 * @return:void
	 */
	private void setDateView(String yearMonthDay) {
		try {
			// The date is split on its markers. For example, "2017年01月13日" gives "2017-01" for the
			// year-month, "13" for the day, and "2017-01-13" for DateUtil.getWeek.
			String dateOne=yearMonthDay.substring(0, yearMonthDay.indexOf("月"));
			dateOne=dateOne.replace("年", "-");
			mTvYearMonth.setText(dateOne);
			
			String dateTwo=yearMonthDay.substring(yearMonthDay.indexOf("月")+1, yearMonthDay.indexOf("日"));
			mTvDate.setText(dateTwo);
			
			String date;
			yearMonthDay= yearMonthDay.replace("年", "-");
			yearMonthDay=yearMonthDay.replace("月", "-");
			yearMonthDay=yearMonthDay.replace("日", "");
			
			date=DateUtil.getWeek(yearMonthDay);
			mTvWeek.setText(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * @Description: 格式化2017年1月13日  变为2017年01月13日
	 * @param datetime
	 * @return:String
	 */
	private String getFormatTime(String datetime) {
		// Pads month and day to two digits. For example, "2017年1月3日" becomes "2017年01月03日", so
		// setDateView shows "2017-01" and "03".
		StringBuffer sb=new StringBuffer();
		String s="";
		s=datetime.substring(0, datetime.indexOf("年")+1);
		sb.append(s);
		//月份
		s=datetime.substring(datetime.indexOf("年")+1, datetime.indexOf("月"));
		if(s.length()<2){
			s="0"+s;
		}
		sb.append(s+"月");
		//日期
		s=datetime.substring(datetime.indexOf("月")+1, datetime.indexOf("日"));
		if(s.length()<2){
			s="0"+s;
		}
		sb.append(s+"日");
		return sb.toString();
	}
	
	/**
	 * @Description:请求数据
	 * @return:void
	 */
	private void requestData() {
		TodayClassRoomAttReq req=new TodayClassRoomAttReq();
		// The request is keyed by the user id in Common.childUserId, not by the child selected in
		// the application object.
		req.userId=Common.childUserId;
		new DoNetWork(getActivity(), mHttpConfig, ClassRoomBean.class, req,
				new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean isSuccess, Object result) {
						if (isSuccess) {
							try {
								ClassRoomRecord bean=((ClassRoomBean)result).getResult();
								// If the attend list is null, updateData ignores it, so the grid
								// keeps its old rows while the field now holds null.
								mClassRecords=bean.getAttendList();
								mClassAttendanceAdapter.updateData(mClassRecords);
								setDateView(getFormatTime(bean.getYearMonthDay()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}).request(false, "正在加载,请稍候...");
	}


}
