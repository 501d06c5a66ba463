package com.velsavo.android.parent.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the adapters of the paged list fragments (fragments.BaseFragment reads its row count to
 * show the empty text).
 */
public abstract class MsgAdapterParent extends BaseAdapter {
}
