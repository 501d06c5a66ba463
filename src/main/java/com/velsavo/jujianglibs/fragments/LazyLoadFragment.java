package com.velsavo.jujianglibs.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.component.httpclient.HttpConfig;
import com.velsavo.jujianglibs.util.ContentViewInject;

/**
 * A fragment of a view pager that loads its data only when the user sees it: the layout from
 * {@link ContentViewInject}, {@link #initBaseView()} and {@link #initBaseData()} once the activity
 * is created, and {@link #fetchData()} the first time the fragment is both ready and visible.
 */
public abstract class LazyLoadFragment extends Fragment {

    protected HttpConfig mHttpConfig = new HttpConfig();
    protected View mRootView;
    private boolean mViewPrepared;
    private boolean mDataFetched;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentViewInject inject = getClass().getAnnotation(ContentViewInject.class);
        if (inject == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mRootView = inflater.inflate(inject.ContentViewId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBaseView();
        initBaseData();
        mViewPrepared = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view loads its data again.
        mViewPrepared = false;
        mDataFetched = false;
    }

    private void prepareFetchData() {
        if (mViewPrepared && !mDataFetched && getUserVisibleHint()) {
            mDataFetched = true;
            fetchData();
        }
    }

    /** The view of the fragment's layout with the id. */
    public View getView(int id) {
        View root = mRootView != null ? mRootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    protected void initBaseView() {
    }

    protected void initBaseData() {
    }

    /** Loads the data; called once, when the fragment is first seen. */
    public abstract void fetchData();
}
