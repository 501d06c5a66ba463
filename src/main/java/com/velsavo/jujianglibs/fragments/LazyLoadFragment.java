package com.velsavo.jujianglibs.fragments;

import android.os.Bundle;

import com.velsavo.jujianglibs.util.ContentViewInject;

/**
 * A fragment of a view pager that loads its data only when the user sees it: the layout from
 * {@link ContentViewInject}, {@link #initBaseView()} and {@link #initBaseData()} once the activity
 * is created (here also without the annotation), and {@link #fetchData()} the first time the
 * fragment is both ready and visible.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean mViewPrepared;
    private boolean mDataFetched;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!getClass().isAnnotationPresent(ContentViewInject.class)) {
            initBaseView();
            initBaseData();
        }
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

    /** Loads the data; called once, when the fragment is first seen. */
    public abstract void fetchData();
}
