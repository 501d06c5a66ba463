package com.velsavo.jujianglibs.util;

public abstract class MyBaseAdapter<T> extends android.widget.BaseAdapter {
}
