package com.velsavo.android.parent.activity.home.fragment;

import android.os.Bundle;

import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.app.CheckAuth;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.jujianglibs.fragments.LazyLoadFragment;

public abstract class BaseTabHostFragment extends LazyLoadFragment {
    protected BaseActivity activity;
    protected EbmApplication app;
    protected CheckAuth check;
    protected boolean isActivityCreated = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        app = (EbmApplication) activity.getApplication();
        check = new CheckAuth(app.getAuth());
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
    }

    public abstract void updateMsgCount();
}
