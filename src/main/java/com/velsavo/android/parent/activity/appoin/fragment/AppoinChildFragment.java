/*
 * Shows one status tab of appointments, either received or sent, as a paged list with
 * pull-to-refresh and load-more, and opens a QR code popup when a row asks for it. On first
 * creation, onCreateView runs initData, then initView, then doRequest. initData reads the
 * arguments and maps the tab name to a status code. initView wires the refresh view and picks the
 * adapter that matches the mode. doRequest loads the filter cache and fetches a page. Both fetch
 * methods share currentPage, totalPage and the list the adapter holds. That order matters because
 * isReceive picks the adapter, and the callbacks touch views that initView finds.
 */
package com.velsavo.android.parent.activity.appoin.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.appoin.adapter.AppoinReceiveAdapter;
import com.velsavo.android.parent.activity.appoin.adapter.AppoinSendAdapter;
import com.velsavo.android.parent.activity.appoin.bean.AppoinReceiveBean;
import com.velsavo.android.parent.activity.appoin.bean.AppoinSendBean;
import com.velsavo.android.parent.activity.appoin.model.AppoinFilterCache;
import com.velsavo.android.parent.activity.appoin.model.AppoinReceiveInfo;
import com.velsavo.android.parent.activity.appoin.model.AppoinSendInfo;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;
import com.velsavo.android.parent.activity.appoin.utils.AppointQrcodeClickListener;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.reply.GetAppoinReceiveListReq;
import com.velsavo.android.parent.http.reply.GetAppoinSendListReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.tools.component.httpclient.HttpConfig;

import java.util.ArrayList;

/**
 * Acts as the refresh view's header and footer listener and as the QR click listener that both
 * adapters call back.
 */
public class AppoinChildFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,AppointQrcodeClickListener {

	/**
	 * Only one of the two lists is used, chosen by isReceive; the adapter is built on this same
	 * instance.
	 */
	private ArrayList<AppoinSendInfo> mSendList = new ArrayList<AppoinSendInfo>();
	private AppoinReceiveAdapter mReceiveAdapter;
	private ListView mListView;
	private ArrayList<AppoinReceiveInfo> mReceiveList = new ArrayList<AppoinReceiveInfo>();
	/**
	 * Comes from the arguments and decides the adapter, the filter cache and the request type.
	 */
	private boolean isReceive = false;
	private AbPullToRefreshView mAbPullToRefreshView;
	private String fgName;
	/**
	 * A null status sends no status filter; it stays null for "全部" and for any tab name that none
	 * of the branches match.
	 */
	private Integer status;
	/**
	 * Next page to request. A value of 1 clears the list on the next response. It is advanced
	 * after every successful response.
	 */
	private int currentPage = 1;
	private AppoinSendAdapter mSendAdapter;
	private TextView emptyView;
	/**
	 * The page count from the last successful response; each response compares it with currentPage
	 * to enable or disable load-more.
	 */
	private int totalPage;
	/**
	 * Kept across view destruction so the list and its loaded data survive when the pager
	 * recreates this page's view.
	 */
	private View mRootView;
	/**
	 * Re-read only in doRequest, so footer loads and header refreshes reuse the filter from the
	 * last search.
	 */
	private AppoinFilterCache mFilterCache;
	//二维码
	private PopupWindow pw;
	private RelativeLayout mRlParent;
	private ImageView mIvQrcode;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and the first request happen once per instance; later calls return the cached
		// view without reloading.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.appoin_child_fragment,
					container, false);
			initData();
			initView();
			doRequest();
		}

		// Reached only if inflation produced no view.
		if (null == mRootView)
			return super.onCreateView(inflater, container, savedInstanceState);

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) mRootView.getParent()).removeView(mRootView);
		super.onDestroyView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			isReceive = bundle.getBoolean("isReceive");
			fgName = bundle.getString("fgName");
		}

		// Maps the tab name to the server status code; for example "预约中" gives 2, and "已取消" gives
		// 6.
		if ("全部".equals(fgName)) {
			status = null;
		} else if ("未发布".equals(fgName)) {
			status = 0;
		} else if ("待接受".equals(fgName)) {
			status = 1;
		} else if ("预约中".equals(fgName)) {
			status = 2;
		} else if ("预约成功".equals(fgName)) {
			status = 3;
		} else if ("预约失败".equals(fgName)) {
			status = 4;
		} else if ("已拒绝".equals(fgName)) {
			status = 5;
		} else if ("已取消".equals(fgName)) {
			status = 6;
		}
	}

	public void initView() {
		mRlParent = (RelativeLayout) mRootView.findViewById(R.id.parent);
		mAbPullToRefreshView = (AbPullToRefreshView) mRootView
				.findViewById(R.id.appoin_refreshview);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));

		mListView = (ListView) mRootView.findViewById(R.id.lv_appoin_manage);
		emptyView = (TextView) mRootView.findViewById(R.id.lv_appoin_empty);
		// The adapter receives the same list instance that the callbacks later fill and pass back
		// through setList.
		if (isReceive) { // 预约消息
			mReceiveAdapter = new AppoinReceiveAdapter(getActivity(),
					mReceiveList);
			mListView.setAdapter(mReceiveAdapter);
			mReceiveAdapter.setAppointQrcodeClickListener(this);
		} else {
			mSendAdapter = new AppoinSendAdapter(getActivity(), mSendList);
			mListView.setAdapter(mSendAdapter);
			mSendAdapter.setAppointQrcodeClickListener(this);
		}
	}

	/**
	 * Reading the cache here lets doSearch pick up filters changed since the last request.
	 */
	private void doRequest() {
		if (isReceive) { // 预约消息
			mFilterCache = AppoinUtils.getRecvFilterCache();
			getAppoinReceiveList();
		} else {
			mFilterCache = AppoinUtils.getSendFilterCache();
			getAppoinSendList();
		}
	}


	private void getAppoinSendList() {

		GetAppoinSendListReq req = new GetAppoinSendListReq();

		// Every '-' in the cached dates becomes '/'; null dates stay null and are sent as null.
		req.startTime = mFilterCache.getStartTime() == null ? null
				: mFilterCache.getStartTime().replaceAll("-", "/");
		req.endTime = mFilterCache.getEndTime() == null ? null : mFilterCache
				.getEndTime().replaceAll("-", "/");
		req.content = mFilterCache.getTheme();
		req.teaName = mFilterCache.getTeacherName();
		req.status = status;
		// Requests 10 rows of the page held in currentPage.
		req.pageNo = currentPage;// 页码
		req.pageSize = 10;// 每页条数

		// Uses the host's mHttpConfig, so the host activity must be a BaseActivity or the cast
		// throws ClassCastException.
		BaseActivity activity = (BaseActivity) getActivity();
		DoNetWork netWork = new DoNetWork(getActivity(), activity.mHttpConfig,
				AppoinSendBean.class, req, new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean result, Object msg) {
						if (result && msg != null) {
							AppoinSendBean appoinSendBean = (AppoinSendBean) msg;
							totalPage = appoinSendBean.getResult()
									.getPageCount();
							// A non-empty page replaces the list when it is page 1 and is appended
							// otherwise.
							if (appoinSendBean.getResult().getData() != null && appoinSendBean.getResult().getData()
									.size() > 0) {
								emptyView.setVisibility(View.GONE);
								if (currentPage == 1) { // 第一页加载清空列表
									mSendList.clear();
								}
								mSendList.addAll(appoinSendBean.getResult()
										.getData());
								mSendAdapter.setList(mSendList);
							} else {
								// On an empty page 1 the list is cleared; on a later empty page
								// the rows already shown stay, and the empty view appears only if
								// no rows remain.
								if (currentPage == 1) {
									mSendList.clear();
								}
								mSendAdapter.setList(mSendList);
								emptyView.setVisibility(mSendList.isEmpty() ? View.VISIBLE : View.GONE);
							}
						}else{
							// On failure the list is kept unchanged, but the empty view is shown
							// even when rows exist.
							mSendAdapter.setList(mSendList);
							emptyView.setVisibility(View.VISIBLE);
						}

						if (currentPage == 1) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
						} else {
							mAbPullToRefreshView.onFooterLoadFinish();
						}

						// Runs before the increment, so it compares the page just fetched. With
						// totalPage 3, fetching page 3 gives 3 >= 3 and disables load-more. On a
						// failed first request totalPage is still 0, so load-more is also
						// disabled.
						if (currentPage >= totalPage) {
							mAbPullToRefreshView.setLoadMoreEnable(false);
							mAbPullToRefreshView.getFooterView().hide();
						} else {
							mAbPullToRefreshView.setLoadMoreEnable(true);
							mAbPullToRefreshView.getFooterView().show();
						}
						// Advancing only on success makes the next footer load retry the page that
						// failed.
						if (result && msg != null) {
							currentPage++;
						}
						// Both finish calls run, so whichever indicator is active stops, whatever
						// the page.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
		netWork.request(true);
	}


	private void getAppoinReceiveList() {

		GetAppoinReceiveListReq req = new GetAppoinReceiveListReq();

		// The receive request also carries the child and class ids from Common. It is signed after
		// every field is set and sent with the default HttpConfig instead of the activity's.
		req.childUserId = Common.childUserId;
		req.classId = Common.classId;
		req.startTime = mFilterCache.getStartTime() == null ? null
				: mFilterCache.getStartTime().replaceAll("-", "/");
		req.endTime = mFilterCache.getEndTime() == null ? null : mFilterCache
				.getEndTime().replaceAll("-", "/");
		req.content = mFilterCache.getTheme();
		req.teaName = mFilterCache.getTeacherName();
		req.status = status;
		req.pageNo = currentPage;// 页码
		req.pageSize = 10;// 每页条数
		SignGetter.setSign(req);
		DoNetWork netWork = new DoNetWork(getActivity(),
				HttpConfig.getDefault(), AppoinReceiveBean.class, req,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean result, Object msg) {
						if (result && msg != null) {
							AppoinReceiveBean appoinReceiveBean = (AppoinReceiveBean) msg;
							totalPage = appoinReceiveBean.getResult()
									.getPageCount();
							if (appoinReceiveBean.getResult().getData() != null && appoinReceiveBean.getResult().getData()
									.size() > 0) {
								emptyView.setVisibility(View.GONE);
								if (currentPage == 1) {
									mReceiveList.clear();
								}
								mReceiveList.addAll(appoinReceiveBean
										.getResult().getData());
								mReceiveAdapter.setList(mReceiveList);
							} else {
								if (currentPage == 1) {
									mReceiveList.clear();
								}
								mReceiveAdapter.setList(mReceiveList);
								emptyView.setVisibility(mReceiveList.isEmpty() ? View.VISIBLE : View.GONE);
							}
						}else{
							mReceiveAdapter.setList(mReceiveList);
							emptyView.setVisibility(View.VISIBLE);
						}

						// Follows the same load-more rule as the send list; here only the two
						// finish calls below stop the indicators.
						if (currentPage >= totalPage) {
							mAbPullToRefreshView.setLoadMoreEnable(false);
							mAbPullToRefreshView.getFooterView().hide();
						} else {
							mAbPullToRefreshView.setLoadMoreEnable(true);
							mAbPullToRefreshView.getFooterView().show();
						}
						if (result && msg != null) {
							currentPage++;
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
		netWork.request(true);
	}

	/**
	 * Restarts from page 1 and re-reads the filter cache, so the next response replaces the list.
	 */
	public void doSearch() {
		currentPage = 1;
		doRequest();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		if (isReceive) { // 预约消息
			getAppoinReceiveList();
		} else {
			getAppoinSendList();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets to page 1 so the response clears the list, keeping the filter from the last
		// search.
		currentPage = 1;
		if (isReceive) { // 预约消息
			getAppoinReceiveList();
		} else {
			getAppoinSendList();
		}
	}
	/**
	 * 显示二维码
	 */
	private void showQrcodeWindow(String id) {
		try{
			if (pw == null) {
				View contentView = LayoutInflater.from(getActivity()).inflate(
						R.layout.pop_window_qrcode, null);
				mIvQrcode = (ImageView) contentView.findViewById(R.id.iv_qrcode);
				int dimen = Tools.dp2px(getActivity(), 200);
				pw = new PopupWindow(contentView, dimen,dimen, true);
			}
			StringBuffer sb = new StringBuffer();
			sb.append("/ijinbu/qrcode/getQRcodeImage");
			sb.append("?");
			sb.append("type=");
			sb.append("appointment");
			sb.append("&");
			sb.append("id=");
			sb.append(id);
			sb.append("&");
			sb.append("userId=");
			sb.append(((EbmApplication)getActivity().getApplication()).getLoginInfo().getUserId());
			String url = Tools.getCommpleteAddress(sb.toString());
			ImageLoaderUtil.displayImage(url, mIvQrcode);
			//popwindow背景灰色
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
	        lp.alpha = 0.4f;
	        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        getActivity().getWindow().setAttributes(lp);
			//设置触控
			pw.setTouchable(true);
			//获取焦点
			pw.setFocusable(true);
			//设置点击外部能够取消PW
			pw.setOutsideTouchable(true);
			// Giving the popup a background lets outside touches dismiss it on older Android
			// versions.
			pw.setBackgroundDrawable(new BitmapDrawable());
			//点击PopupWindow以外的区域，PopupWindow隐藏
			pw.setOutsideTouchable(true);
			//设置PopupWindow消失监听事件
			pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					//popwindow消失恢复背景
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
	                lp.alpha = 1.0f;
	                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	                getActivity().getWindow().setAttributes(lp);
				}
			});
			//更新ui
			pw.update();
			pw.showAtLocation(mRlParent, Gravity.CENTER, 0, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onQrCodeClick(String id) {
		showQrcodeWindow(id);
	}
}
