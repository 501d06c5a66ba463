package com.velsavo.android.parent.activity.attendance.fragment;

import android.support.v4.app.Fragment;

import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;
import com.velsavo.android.parent.util.LogUtil;

/**
 * Base of the attendance tabs: each tab has its own HTTP config (log routed into LogUtil) and
 * answers the two hooks the list adapters call.
 */
public abstract class AttendanceBaseFragment extends Fragment {

	public HttpConfig mHttpConfig = new HttpConfig().buildLog(new HttpLog() {
		@Override
		public void log(String tag, String msg) {
			LogUtil.log(tag, msg);
		}

		@Override
		public void error(String tag, String msg) {
			LogUtil.log(tag, msg);
		}

		@Override
		public void error(String tag, String msg, Throwable e) {
			LogUtil.log(tag, msg + ": " + e);
		}
	});

	/**
	 * Removes the row at itemIndex (called by HistoryListAdapter after a delete).
	 */
	public abstract void deleBean(int itemIndex);

	/**
	 * Called when the tab is shown.
	 */
	public abstract void setFragment();
}
