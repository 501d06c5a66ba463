/*
 * Base list fragment that pairs a ListView with a pull-to-refresh view and leaves fetching to
 * subclasses through request, getAdapter and getDataSource. Header refresh resets current_page to
 * 1 and footer load advances it, then each calls request. onLoadComplete takes a page of results:
 * it clears the list on page one, appends, redraws, and toggles the empty-state text.
 * stopRefreshOrLoad ends both spinners. A broadcast receiver that lives from onViewCreated to
 * onDestroyView reloads from page one when feedback is sent.
 */
package com.velsavo.android.parent.activity.learnguide.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView.OnHeaderRefreshListener;

import java.util.List;

public abstract class BaseListViewFragment<T> extends Fragment implements OnHeaderRefreshListener, OnFooterLoadListener {

    /**
     * listview.
     */
    private ListView mListView;
    private TextView	tv_no_data;
    private OnListItemClickListener onListItemClickListener;

    /**
     * datas.
     */
    private List<T> mDataSource;
    private AbPullToRefreshView myAbPullToReView;
    /**
     * current_page is 1-based and page_size defaults to 10; both are protected, so subclasses read
     * and change them directly.
     */
    protected int current_page = 1, page_size = 10;

    /**
     * Set before the lazy request runs, so setUserVisibleHint starts that first load at most once
     * per fragment instance.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent ignores the root's layout params from the XML; the
        // SuppressLint annotation silences the lint warning about that.
        View view = inflater.inflate(R.layout.fragment_base_x_list, null);
        initListView(view);
        // initData runs before getAdapter and getDataSource are read, so a subclass must have both
        // ready by the time it returns.
        initData();
        // onLoadComplete calls getAdapter again to notify it and changes the list captured on the
        // next line in place, so subclasses must return the same adapter and list on every call.
        mListView.setAdapter(getAdapter());
        mDataSource = getDataSource();
        return view;
    }

    private void initListView(View view) {
        tv_no_data = (TextView) view.findViewById(R.id.lv_preview_empty);

        mListView = (ListView) view.findViewById(R.id.lv_preview_manage);
        // 下拉刷新
        myAbPullToReView = (AbPullToRefreshView) view.findViewById(R.id.preview_refreshview);
        myAbPullToReView.getHeaderView().setHeaderProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progress_circular));
        myAbPullToReView.getFooterView().setFooterProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progress_circular));
        myAbPullToReView.setOnHeaderRefreshListener(this);
        myAbPullToReView.setOnFooterLoadListener(this);

        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored until a listener is set, and the arguments pass through
                // unchanged.
                if (onListItemClickListener != null) {
                    onListItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once per view and kept while paused: the feedback broadcast comes from
        // LearnGuideDetailsActivity, which is in front of this list when it sends it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ijinbu.guide.feedback");
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated; each new view registers again, so the two
        // calls must stay paired.
        getActivity().unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A feedback broadcast restarts from page one and passes true to request, whereas both
            // pull gestures pass false.
            if (intent.getAction().equals("ijinbu.guide.feedback")) {
                current_page = 1;
                request(true);
            }

        }

    };

    public int getCurrentPage() {
        return current_page;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: after page 1 has loaded, a footer pull makes current_page 2, so onLoadComplete
        // appends the new rows instead of clearing the list.
        current_page++;
        request(false);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting before the request makes onLoadComplete drop the old rows when the fresh first
        // page arrives.
        current_page = 1;
        request(false);
    }

    public void onLoadComplete(long total, List<T> data) {
        // Fails at once if getDataSource returned null, since the list is cleared and appended to
        // in place.
        if (mDataSource == null) {
            throw new NullPointerException("DataSource must be not null");
        }
        // Page one replaces the list and any later page appends. A null or empty page adds nothing
        // but still redraws the list and updates the empty-state text.
        if (current_page == 1) {
            mDataSource.clear();
        }
        if (data != null && !data.isEmpty()) {
            mDataSource.addAll(data);

        }
        getAdapter().notifyDataSetChanged();
        // The empty text depends on the whole list, not the latest page; if page 3 returns
        // nothing, the rows already loaded stay visible and the text stays hidden.
        if (mDataSource.size() == 0) {
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both the header and the footer spinner, so the caller need not know which gesture
     * started the request; onLoadComplete does not call this itself.
     */
    protected void stopRefreshOrLoad() {
        myAbPullToReView.onHeaderRefreshFinish();
        myAbPullToReView.onFooterLoadFinish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false before the view is attached, so a hint delivered that early is
        // skipped. Lazy loading also needs a subclass to make isLazyLoad return true.
        if (isVisible() && isLazyLoad() && isVisibleToUser && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            //主动通过request实现加载网络逻辑，并使用mHasLoadedOnce阻止重复加载
            request(true);
        }
    }

    /****************************************************************************
     * abstract method.
     ***/

    public abstract void initData();

    /**
     * Because the default is false, a subclass that does not override this never loads from
     * setUserVisibleHint.
     */
    public boolean isLazyLoad() {
        return false;
    }

    public abstract void request(boolean isShow);

    public abstract BaseAdapter getAdapter();

    public abstract List<T> getDataSource();

    public OnListItemClickListener getOnXListItemClickListener() {
        return onListItemClickListener;
    }

    public void setOnListItemClickListener(OnListItemClickListener onXListItemClickListener) {
        this.onListItemClickListener = onXListItemClickListener;
    }

    public static interface OnListItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

}
