package com.velsavo.jujianglibs.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.component.httpclient.HttpConfig;
import com.velsavo.jujianglibs.util.ContentViewInject;

/**
 * Base of the library's fragments. A fragment annotated with {@link ContentViewInject} gets that
 * layout as its view, then {@link #initBaseView()} and {@link #initBaseData()} run once the
 * activity is there. Fragments that build their view themselves override onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    protected HttpConfig mHttpConfig = new HttpConfig();
    protected View mRootView;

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
        if (getClass().isAnnotationPresent(ContentViewInject.class)) {
            initBaseView();
            initBaseData();
        }
    }

    /** The view of the fragment's layout with the id. */
    public View getView(int id) {
        View root = mRootView != null ? mRootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    /** Finds the views; runs once the activity is created. */
    protected void initBaseView() {
    }

    /** Loads the data; runs after {@link #initBaseView()}. */
    protected void initBaseData() {
    }
}
