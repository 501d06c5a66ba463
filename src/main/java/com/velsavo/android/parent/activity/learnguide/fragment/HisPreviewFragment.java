/*
 * Shows a paged list of past preview entries for the current child, filtered by subject and by a
 * start and end date through a two-tab drop-down menu. onCreateView fetches the subjects that fill
 * the subject tab, builds the menu and list, and then requests page 1. Pull-down restarts at page
 * 1 with no dates, and pull-up asks for the next page with the last confirmed dates. Every query
 * goes through reFreshRequest, which reads the shared currentPage and courseId fields. Results
 * land in onLoadComplete, which replaces or extends mDataSource, and tapping a row opens the
 * detail screen for that entry.
 */
package com.velsavo.android.parent.activity.learnguide.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classshow.model.SubjectBean;
import com.velsavo.android.parent.activity.classshow.model.SubjectInfo;
import com.velsavo.android.parent.activity.learnguide.LearnGuideDetailsActivity;
import com.velsavo.android.parent.activity.learnguide.adapter.HistoryPreviewAdapter;
import com.velsavo.android.parent.activity.learnguide.adapter.ListDropDownAdapter;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewListBean;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewResult;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewWeekListReq;
import com.velsavo.android.parent.activity.learnguide.utils.SysTimeUtils;
import com.velsavo.android.parent.activity.learnguide.widget.DropDownMenu;
import com.velsavo.android.parent.http.request.GetSubjectReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DatePick;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;
import com.tools.component.httpclient.HttpConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HisPreviewFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private View mRootView;
	private AbPullToRefreshView myAbPullToReView;
	private ListView mListView;
	private HistoryPreviewAdapter mAdapter;
	/**
	 * 1-based page number shared by all requests; reset to 1 by refresh or a new filter, raised by
	 * footer load and lowered again when that load fails.
	 */
	private int currentPage = 1;
	private List<PreviewListBean> mDataSource = new ArrayList<PreviewListBean>();
	private TextView tv_no_data;
	private DropDownMenu mDropDownMenu;
	private String headers[] = { "科目", "筛选" };
	private List<View> popupViews = new ArrayList<>();
	private ListDropDownAdapter subjectAdapter;
	private TextView tvStartTime,tvEndTime;
	
	/**
	 * A null courseId sends no subject filter; filterBegin and filterEnd keep the last confirmed
	 * dates so footer loads reuse them.
	 */
	private String courseId = null;
	private String filterBegin = null;
	private String filterEnd = null;
	/**
	 * subjectName and subjectId are parallel lists: index i in both describes the same subject and
	 * matches row i of the subject drop-down.
	 */
	private List<String> subjectName = new ArrayList<>();
	private List<String> subjectId = new ArrayList<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The root view is built once; later calls detach it from its old parent so it can be
		// returned again without rebuilding or refetching.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.fragment_history_pre_layout, container, false);
			// The subject callback calls subjectAdapter, which initView creates, so the reply must
			// arrive after initView has run.
			initData();		
			initView();
		}else if(mRootView.getParent() != null){
			((ViewGroup)mRootView.getParent()).removeView(mRootView);
		}
		return mRootView;
	}

	private void initData() {
		getSubjectList();
	}
	
	private void getSubjectList(){
		GetSubjectReq getSubjectReq = new GetSubjectReq();
		SignGetter.setSign(getSubjectReq);

		new DoNetWork(getActivity(), HttpConfig.getDefault(), SubjectBean.class, getSubjectReq, new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean isOK, Object response) {
				if (isOK) {
					if (response != null) {
						SubjectBean subjectBean = (SubjectBean) response;
						ArrayList<SubjectInfo> listSubjectInfo = subjectBean.getResult();
						// 删除相同
						for (int i = 0; i < listSubjectInfo.size(); i++) {
							// Keeps the first entry for each id and walks j downward so a removal
							// never shifts an unvisited item; ids [a,b,a] give i=0, j=2 a match,
							// leaving [a,b]. Empty ids never count as duplicates.
							for (int j = listSubjectInfo.size() - 1; j > i; j--) {

								String id1 = listSubjectInfo.get(i).getSubjectId();
								String id2 = listSubjectInfo.get(j).getSubjectId();
								if (!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2) && id1.equals(id2)) {
									listSubjectInfo.remove(j);
								}

							}
						}
						
						for (int i = 0; i < listSubjectInfo.size(); i++) {
							// Only names that are non-empty and not the literal text "null" are
							// added, and both lists are appended together so their indexes stay
							// aligned.
							if(!TextUtils.isEmpty(listSubjectInfo.get(i).getSubject()) && !"null".equals(listSubjectInfo.get(i).getSubject())){
								subjectName.add(listSubjectInfo.get(i).getSubject());
								subjectId.add(listSubjectInfo.get(i).getSubjectId());
							}
							
						}

						subjectAdapter.notifyDataSetChanged();
					}
				}
			}
		}).request(true);
	 
		
	}
	private void initView() {
		initPopView();
		reFreshRequest(true,null,null);
	}
	@SuppressLint("InflateParams")
	private void initPopView() {
		mDropDownMenu = (DropDownMenu) mRootView.findViewById(R.id.dropDownMenu);
		final ListView subject = new ListView(getActivity());
		subjectAdapter = new ListDropDownAdapter(getActivity(), subjectName);
		// Row 0 starts checked, so the tab starts on the first subject row.
		subjectAdapter.setCheckItem(0);
		subject.setDividerHeight(0);
		subject.setAdapter(subjectAdapter);
		subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				subjectAdapter.setCheckItem(position);
				// Row 0 puts the plain header back as the tab text and any other row shows its
				// name; picking a subject clears both date filters and reloads from page 1.
				courseId = subjectId.get(position);
				mDropDownMenu.setTabText(position == 0 ? headers[0] : subjectName.get(position));
				mDropDownMenu.closeMenu();
				filterBegin = null;
				filterEnd = null;
				currentPage = 1;
				reFreshRequest(true,null,null);
			}
		});

		// The second popup panel holds the date-range filter; its four buttons all route to
		// onClick.
		View filterView = getActivity().getLayoutInflater().inflate(R.layout.preview_history_filter_status, null);
		filterView.findViewById(R.id.search_start_time).setOnClickListener(this);
		filterView.findViewById(R.id.search_end_time).setOnClickListener(this);
		filterView.findViewById(R.id.relation_tv_btn).setOnClickListener(this);
		filterView.findViewById(R.id.reset_tv_btn).setOnClickListener(this);
		tvStartTime = (TextView) filterView.findViewById(R.id.tv_starttime);
		tvEndTime = (TextView) filterView.findViewById(R.id.tv_endtime);

		// Panels are added in the same order as headers: subject list first, date panel second.
		popupViews.add(subject);
		popupViews.add(filterView);

		initContentView();
	}
	
	@SuppressLint("InflateParams")
	private void initContentView() {
		View listview = getActivity().getLayoutInflater().inflate(R.layout.fragment_base_x_list, null);
		tv_no_data = (TextView) listview.findViewById(R.id.lv_preview_empty);
		mListView = (ListView) listview.findViewById(R.id.lv_preview_manage);
		myAbPullToReView = (AbPullToRefreshView)listview.findViewById(R.id.preview_refreshview);
		myAbPullToReView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		myAbPullToReView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		myAbPullToReView.setOnHeaderRefreshListener(this);
		myAbPullToReView.setOnFooterLoadListener(this);
		mAdapter = new HistoryPreviewAdapter(getActivity(), mDataSource);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		// The drop-down menu takes the tab titles, their panels and the list as its content view.
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, listview);
	}


	 /**
	  * Page 1 replaces the list and later pages append; a null or empty page adds nothing, and the
	  * empty label shows only when the combined list has no rows.
	  */
	 public void onLoadComplete(long totalCount, List<PreviewListBean> dataSource){
		    if(mDataSource == null){
		    	throw new NullPointerException("DataSource must be not null");
		    }
			this.stopRefreshOrLoad();
			if(currentPage == 1){
				mDataSource.clear();
			}
			if(dataSource != null && !dataSource.isEmpty()){
				mDataSource.addAll(dataSource);
			}
			mAdapter.notifyDataSetChanged();
		    if(mDataSource.size() == 0){
				tv_no_data.setVisibility(View.VISIBLE);
			}else{
				tv_no_data.setVisibility(View.GONE);
			}
		}

	 private void stopRefreshOrLoad(){
		 myAbPullToReView.onHeaderRefreshFinish();
		 myAbPullToReView.onFooterLoadFinish();
	 }

	 @Override
		public void onFooterLoad(AbPullToRefreshView view) {
			// The next page keeps the confirmed dates and courseId; if it fails, the callback in
			// reFreshRequest lowers currentPage again.
			currentPage++;
			reFreshRequest(false,filterBegin,filterEnd);
		}
		
		/**
		 * 刷新数据
		 */
		private void reFreshRequest(final boolean isProgress,String classDateBegin,String classDateEnd) {
			// Every request asks for history entries of the current child, 10 per page, at
			// currentPage.
			PreviewWeekListReq req = new PreviewWeekListReq();
			req.studentUserId = Common.childUserId;
			req.isHistory = true;
			req.classDateBegin = classDateBegin;
			req.classDateEnd = classDateEnd;
			req.courseId = courseId;
			req.pageNo = String.valueOf(currentPage);
			req.pageSize = "10";
			new DoNetWork(getActivity(), HttpConfig.getDefault(), PreviewResult.class, req, new DoNetWork.MsgCallback() {
				@Override
				public void onResult(boolean isOK, Object responseInfo) {
					if (isOK) {
						if (responseInfo != null) {
							PreviewResult pr = (PreviewResult) responseInfo;
							int pageCount = pr.getResult().getPageCount();
							onLoadComplete(pageCount, pr.getResult().getData());
						}
					} else if (currentPage > 1) {
						// Undoes the footer increment so the next pull retries the same page; a
						// failed page 1 has nothing to undo.
						currentPage--;
					}
					// Runs for every outcome, so a failed or empty reply still ends both spinners.
					stopRefreshOrLoad();

				}

			
			}).request(isProgress);
			
			
			
		}
		
		

		@Override
		public void onHeaderRefresh(AbPullToRefreshView view) {
			// Header refresh drops the date filters but keeps courseId; the dates shown in the
			// filter panel are left as they are.
			currentPage = 1;
			filterBegin = null;
			filterEnd = null;
			reFreshRequest(false,null,null);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_start_time:
				showDate(tvStartTime);
				break;
			case R.id.search_end_time:
				showDate(tvEndTime);
				break;
			case R.id.relation_tv_btn://确认：按时间查询
				filterTime();
				break;
			case R.id.reset_tv_btn:
				// Reset only clears the two date labels; the list reloads only when confirm is
				// pressed.
				if(!TextUtils.isEmpty(tvStartTime.getText().toString()) || !TextUtils.isEmpty(tvEndTime.getText().toString())){
					tvEndTime.setText(null);
					tvStartTime.setText(null);
				}
				break;
			}
		}
		
		private void filterTime() {
			
			String begin = tvStartTime.getText().toString();
			String end = tvEndTime.getText().toString();
			
			// The order check runs only when both dates are set; an end before the start shows a
			// toast and returns before any field changes, leaving the menu open.
			if(!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)){
				long startTime = SysTimeUtils.dateToLong(begin);
				long endTime = SysTimeUtils.dateToLong(end);
				if (endTime < startTime) {
					Tools.showToast("结束时间不能小于开始时间", getActivity());
					return;
				}
			}
		
			mDropDownMenu.closeMenu();
			currentPage = 1;
			// Stored so that later footer loads send the same range.
			filterBegin = begin;
			filterEnd = end;
			reFreshRequest(true, begin, end);
					
		}
		
		
		private void showDate(final TextView dateView) {
			
			final DatePick datePick = new DatePick(getActivity(), new DatePick.OnDateTimeSelect() {
				@Override
				public void OnDateTimeSelect(String date) {
					// Converts the picker's result to yyyy-MM-dd, the same pattern used below to
					// preselect a date that is already shown.
					dateView.setText(DateUtil.changeDateFormat(date, "yyyy年MM月dd日", "yyyy-MM-dd"));
				}
			});
			datePick.setTimeEnable(false);
			datePick.show(mDropDownMenu);
			
			//如果TextView不为空，设置选中
			if(!TextUtils.isEmpty(dateView.getText().toString())){
				// Reopens the picker on the date already chosen; otherwise it starts at the
				// current time.
				datePick.setDateTime(dateView.getText().toString(),"yyyy-MM-dd");
		
			}else{
				datePick.setDateTime(DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()), null);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The position indexes mDataSource directly; the entry id is sent as a string together
			// with its class date.
			intent.putExtra("id", "" + mDataSource.get(position).getGuidStuId());
			intent.putExtra("class_date", mDataSource.get(position).getClassDate());
			intent.setClass(getActivity(), LearnGuideDetailsActivity.class);
			startActivity(intent);
		}


	
}
