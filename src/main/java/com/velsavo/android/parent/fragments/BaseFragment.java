/*
 * Base for fragments that show a list page. onAttach keeps the host as a BaseActivity, and
 * onCreateView then reads the application from it, inflates appoint_fragment and lets initView set
 * up the ListView, its footer and item clicks. Subclasses load data through getData(pageNo) and
 * report back by sending messages to mHandler. mHandler turns what=0 into setData and setFragment,
 * 1 into loadFaliure, and msgZero into endLoading. onResume and onPause mark each visible period
 * with a MobclickAgent page start and end.
 */
package com.velsavo.android.parent.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.adapter.MsgAdapterParent;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.BaseActivity;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {

	public BaseActivity activity;
	public View view;
	public static final int msgZero = 1101;
	public  int pageCount = 10;
	public EbmApplication app;
	public ListView mListView;
	public View footView;
	public MsgAdapterParent adapter;
	/**
	 * Sends the HTTP client's log and error output, with or without a throwable, to LogUtil.
	 */
	public HttpConfig mHttpConfig = new HttpConfig().buildLog(new HttpLog() {

		@Override
		public void log(String tag, String msg) {
			LogUtil.log(tag, msg);
		}

		@Override
		public void error(String tag, String msg) {
			LogUtil.error(tag, msg);
		}

		@Override
		public void error(String tag, String msg, Throwable e) {
			LogUtil.error(tag, msg, e);
		}
	});


	
	public void  delMsg(String id){};
	public abstract void deleBean(int id);
	/**
	 * 数据加载完
	 * 
	 * */
	public abstract void setFragment();

	/**
	 * 得到数据
	 * 
	 * */
	public abstract void setData();
	/**
	 * 加载失败
	 * 
	 * */
	public abstract void loadFaliure();
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This runs before the switch, so noData is hidden for every message, even unknown
			// codes.
			view.findViewById(R.id.noData).setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				setData();
				// If setData leaves adapter null, setFragment is skipped and tv_data keeps its
				// previous visibility.
				if (adapter!=null) {
					setFragment();
					if(adapter.getCount() == 0) {
						view.findViewById(R.id.tv_data).setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.tv_data).setVisibility(View.GONE);
					}
				}
				break;
			case 1://加载失败
				loadFaliure();
				break;
			case msgZero:
				endLoading();
				break;

			default:
				break;
			}
		};
	};
	
	public abstract void endLoading();

	public  void flush() {
		getData();
	}

	public void getData(){getData(1);}
	/**
	 * Does nothing here, so getData() and flush load nothing until a subclass overrides this; the
	 * no-argument form always asks for page 1.
	 */
	public void getData(int pageNo) {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs activity, which onAttach sets before onCreateView runs; the cast throws if the
		// application is not an EbmApplication.
		app=(EbmApplication) activity.getApplication();
		view = inflater.inflate(R.layout.appoint_fragment, null);
		initView();
		return view;
	}

	@SuppressLint("NewApi")
	public void initView() {
		//底部
		footView = getActivity().getLayoutInflater().inflate(R.layout.listviewfoot, null);
		mListView=(ListView) view.findViewById(R.id.appoint_listview);
		mListView.addFooterView(footView);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		//列表点击事件交给本fragment处理
		mListView.setOnItemClickListener(this);
		//添加分割线
		mListView.setDividerHeight((int)(Tools.getDensity(getActivity())*40));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page key is the class's toString, e.g. "class com.velsavo.android.parent.fragments.X".
		// onPause must build the same key so start and end pair up.
		MobclickAgent.onPageStart(""+String.valueOf(getClass()));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""+String.valueOf(getClass()));
	}

	@Override
	public void onAttach(Activity mActivity) {
		super.onAttach(mActivity);
		// Attaching to an activity that is not a BaseActivity throws ClassCastException here.
		activity = (BaseActivity) mActivity;
	}

}
