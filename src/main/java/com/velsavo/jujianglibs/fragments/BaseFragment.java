package com.velsavo.jujianglibs.fragments;

public abstract class BaseFragment extends android.support.v4.app.Fragment {
}
