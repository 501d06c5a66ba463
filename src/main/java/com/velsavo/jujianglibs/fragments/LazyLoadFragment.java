package com.velsavo.jujianglibs.fragments;

public abstract class LazyLoadFragment extends android.support.v4.app.Fragment {
}
