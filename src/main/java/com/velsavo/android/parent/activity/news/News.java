/*
 * Displays one category's news as a paged list. setReq builds an EduInfoReq for the page in
 * startPage with LIMIT items, and requestData sends it and merges the reply into items. A header
 * pull resets startPage to 1 so the reply replaces the list; a footer pull asks for the next page
 * while startPage does not exceed pageCount, and that reply is appended. The inflated view is
 * cached in a field and reused across onCreateView calls, so data loads only the first time.
 * Tapping a row fetches that item's detail and opens it in WebViewActivity.
 */
package com.velsavo.android.parent.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.http.BaseRequest;
import com.velsavo.android.parent.http.reply.EduInfoReq;
import com.velsavo.android.parent.http.request.EduParentDetailReq;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.adapter.NewsItemAdapter;
import com.velsavo.jujianglibs.bean.NewsItem;
import com.velsavo.jujianglibs.bean.NewsItemBean;
import com.velsavo.jujianglibs.bean.NewsItemGetter;
import com.velsavo.jujianglibs.bean.NewsNavigateInfo;
import com.velsavo.jujianglibs.bean.ResultBean;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One category's news list with pull-to-refresh and page-by-page loading. setInfo must be called
 * before the view is created; it is kept in the arguments, so a restored fragment has it too.
 */
public class News extends BaseFragment implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	protected static final String TAG = "TestFragment";
	protected Activity activity;
	protected ListView newsList;
	protected NewsItemAdapter adapter;
	protected View view;
	protected BaseRequest req;
	protected AbPullToRefreshView mAbPullToRefreshView;
	protected NewsNavigateInfo info;
	/**
	 * Page size, sent as limit on every list request.
	 */
	protected static final int LIMIT = 10;
	protected List<NewsItem> items = new ArrayList<NewsItem>();
	/**
	 * startPage is the next page to request. It is incremented after every successful response.
	 */
	protected int startPage = 1;
	/**
	 * Total pages reported by the last successful reply; it decides whether more pages can be
	 * loaded.
	 */
	protected int pageCount = 1;
	/**
	 * One detail request object shared by all clicks; its url is overwritten on each tap.
	 */
	protected EduParentDetailReq reqDetail = new EduParentDetailReq();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates and wires the view and loads page 1. Later calls return the
		// cached view with its list intact.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_news, null);
			newsList = (ListView) view.findViewById(R.id.newslist);
			newsList.setOnItemClickListener(this);
			mAbPullToRefreshView = (AbPullToRefreshView) view
					.findViewById(R.id.message_notic_pullview);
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
			setReq();
			requestData();
		}

		if (view == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		} else {
			return view;
		}
	}

	@Override
	public void onDestroyView() {

		// The cached view is detached from its parent so the next onCreateView can add it to a new
		// container, since a view can have only one parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

	}

	public void setReq() {
		// A fragment recreated by the system has no info field set, so the category is read back
		// from the arguments stored by setInfo.
		if (info == null) {
			info = (NewsNavigateInfo) getArguments().getSerializable("info");
		}
		// A new request is built on every call so it carries the current startPage; callers must
		// set startPage first.
		req = new EduInfoReq();
		((EduInfoReq) req).start = startPage;
		((EduInfoReq) req).limit = LIMIT;
		((EduInfoReq) req).navigateId = info.getId();
		SignGetter.setSign(req);
	}

	public void requestData() {
		new DoNetWork(activity, mHttpConfig, NewsItemGetter.class, req,
				new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean multi, Object obj) {
						if (multi) {
							NewsItemGetter getter = (NewsItemGetter) obj;
							NewsItemBean itemBean = getter.getResult();
							pageCount = itemBean.getPageCount();
							// A reply for page 1 replaces the list, which is how a header refresh
							// discards older rows.
							if (startPage == 1)
								items.clear();
							List<NewsItem> list = itemBean.getData();
							if (list != null)
								items.addAll(list);
							// The adapter is created once over items and afterwards only notified,
							// because it holds that same list.
							if (adapter == null) {
								adapter = new NewsItemAdapter(activity, items);
								newsList.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						// This is checked before the increment below, so it reflects the page just
						// requested.
						if (startPage == 1) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
						} else {
							mAbPullToRefreshView.onFooterLoadFinish();
						}
						// With pageCount 3, loading more stays on after the reply for page 1, and
						// is turned off with the footer hidden after page 3. On failure, pageCount
						// keeps its previous value.
						if (startPage >= pageCount) {
							mAbPullToRefreshView.setLoadMoreEnable(false);
							mAbPullToRefreshView.getFooterView().hide();
						} else {
							mAbPullToRefreshView.setLoadMoreEnable(true);
							mAbPullToRefreshView.getFooterView().show();
						}
						// Advancing only on success makes the next footer pull retry the same page
						// after a failure.
						if (multi)
							startPage++;
					}
				}).request(true);
	}

	public void setInfo(NewsNavigateInfo info) {
		this.info = info;
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		setArguments(bundle);
	}

	/**
	 * Creates a fragment whose arguments hold only the given string under "hello". setInfo
	 * replaces that bundle with one holding the category.
	 */
	public static News newInstance(String content) {
		News f = new News();

		Bundle bundle = new Bundle();
		bundle.putString("hello", content);
		f.setArguments(bundle);

		return f;
	}

	protected void setList() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final NewsItem item  = items.get(position);
		if(item != null){
			final String title = item.getTitle();
			reqDetail.url = item.getUrl();
			reqDetail.setSign("");
			// An empty cover list gives a null image url.
			final String imgUrl = item.getCovers().size() != 0?item.getCovers().get(0):null;
			new DoNetWork(activity, mHttpConfig,  ResultBean.class, reqDetail,
					new DoNetWork.MsgCallback() {
						@Override
						public void onResult(boolean multi, Object obj) {
							if(multi){
								String xmlData = ((ResultBean) obj).getResult().toString();
								Intent intent = new Intent(activity,
										WebViewActivity.class);
								intent.putExtra("xml", true);
								intent.putExtra("share", true);
								intent.putExtra("xml_data", xmlData);
								intent.putExtra("title", title);
								// The url extra is URL-decoded from the item's url, while the
								// detail text from the reply goes in "xml_data".
								intent.putExtra("url",
										URLDecoder.decode(item.getUrl()));
								intent.putExtra("imgUrl", imgUrl);
								activity.startActivity(intent);
							}
						}
					}).request(true);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		setReq();
		// setReq already uses the page advanced by the last success. With pageCount 2 and
		// startPage 3, no request is sent.
		if (startPage <= pageCount)
			requestData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting before setReq makes the request ask for page 1, so the reply clears the list.
		startPage = 1;
		setReq();
		requestData();
	}
}
