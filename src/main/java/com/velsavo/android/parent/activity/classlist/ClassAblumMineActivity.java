/*
 * Shows a paged list fetched for the logged-in user's id, with pull-to-refresh, load-more and
 * per-row deletion. currentPage is the shared cursor: header refresh and a successful delete reset
 * it to 1, footer load advances it while below maxPage, and a failed later page rolls it back.
 * Each response clears mList only for page 1, appends its data and notifies the adapter.
 */
package com.velsavo.android.parent.activity.classlist;

import android.widget.ScrollView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.adapter.ClassAlbumMineAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumMineBean;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumMineResult;
import com.velsavo.android.parent.http.DeleteAblumMineReq;
import com.velsavo.android.parent.http.request.GetAblumMineReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.velsavo.jujianglibs.widget.UnScrollListView;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.activity_ablum_mine)
public class ClassAblumMineActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private EduBar mEduBar;
	private UnScrollListView mListView;
	private List<ClassAlbumMineBean.DataBean> mList = new ArrayList<ClassAlbumMineBean.DataBean>();
	private AbPullToRefreshView mPullToRefreshView;
	private ClassAlbumMineAdapter mAdapter;

	@Override
	public void initView() {
		mEduBar = new EduBar(4, this);
		mEduBar.setTitle("我上传的照片");

		mListView = (UnScrollListView) getView(R.id.view_ablum_mine_list);
		mListView.setEmptyView(getView(R.id.empty_layout));
		// mList is only cleared and appended, never reassigned, so the adapter keeps the same list
		// this activity fills.
		mAdapter = new ClassAlbumMineAdapter(this, mList);
		mAdapter.setOnAttendantDeleteLisener(new ClassAlbumMineAdapter.OnAttendantDeleteLisener() {

			@Override
			public void onAttendantDelete(ClassAlbumMineBean.DataBean bean) {
				// Deletion goes by the row's id; the row stays in mList until the reload after a
				// successful delete.
				doDelete(bean.getId());
			}
		});
		mListView.setAdapter(mAdapter);

		mPullToRefreshView = (AbPullToRefreshView) getView(R.id.view_ablum_mine_pull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterLoadListener(this);

		Tools.disableAutoScrollToBottom((ScrollView) getView(R.id.view_ablum_mine_scroll));
		doRequest();
	}

	@Override
	public void setView() {

	}

	/**
	 * 删除照片
	 * 
	 * @param id
	 */
	private void doDelete(int id) {
		DeleteAblumMineReq deleteAblumMineReq = new DeleteAblumMineReq();
		deleteAblumMineReq.id = id;
		DoNetWork<DeleteAblumMineReq> netWork = new DoNetWork<DeleteAblumMineReq>(
				this, mHttpConfig, EmptyBean.class, deleteAblumMineReq,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean result, Object t) {
						if (result == true) {
							ToastUtils.showLongMes(ClassAblumMineActivity.this,
									"删除成功！");
							// On success the list is fetched again from page 1.
							currentPage = 1;
							doRequest();
						}
					}
				});

		netWork.request();
	}

	@Override
	public void setListener() {

	}
	/**
	 * start is sent as currentPage itself, e.g. the third page sends limit "10" and start "3".
	 */
	private final int LIMIT_SIZE = 10;
	private int currentPage=1;
	/**
	 * Stays 0 until a response succeeds, so an earlier footer load only shows the end toast.
	 */
	private int maxPage;
	@Override
	public void doRequest() {
		GetAblumMineReq getAblumMineReq = new GetAblumMineReq();
		getAblumMineReq.userId = app.getLoginInfo().getUserId();
		getAblumMineReq.limit=""+LIMIT_SIZE;
		getAblumMineReq.start=""+currentPage;
		DoNetWork<GetAblumMineReq> netWork = new DoNetWork<GetAblumMineReq>(
				this, mHttpConfig, ClassAlbumMineResult.class, getAblumMineReq,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean result, Object t) {
						if (result == true) {

							// Any exception, such as a null result bean, is only printed; the
							// indicators below still finish.
							try {
								ClassAlbumMineBean bean = ((ClassAlbumMineResult) t)
										.getResult();
								maxPage = bean.getPageCount();
								
								if( currentPage ==1) mList.clear();
								
								if(bean.getData()!=null){
									mList.addAll(bean.getData());
								}
								mAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (currentPage > 1) {
							// Undoes the increment from onFooterLoad so the next load-more retries
							// the same page.
							currentPage--;
						}
						// Both indicators finish on every response, because either gesture may
						// have started this request.
						mPullToRefreshView.onHeaderRefreshFinish();
						mPullToRefreshView.onFooterLoadFinish();
					}
				});

		netWork.request();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		currentPage = 1;
    	doRequest();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// E.g. with pageCount 3, the first two pulls load pages 2 and 3 and the third only shows
		// the toast.
		if(currentPage<maxPage){
    		currentPage++;doRequest();
    	}else{
    		Tools.showToast("已加载全部数据", getApplicationContext());
    		// No request starts here, so the footer indicator is finished directly.
    		mPullToRefreshView.onFooterLoadFinish();
    	}
	}
}
