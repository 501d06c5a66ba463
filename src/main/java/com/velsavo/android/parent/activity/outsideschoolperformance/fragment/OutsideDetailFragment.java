/*
 * Shows the paged records of one performance type for the current child between two dates, loading
 * them through DoNetWork into an OutsideSchoolListAdapter built in mode 2. Callers must call
 * setInfo before setReq, because setReq reads the type id from the info. Both must come before the
 * view is created, since onCreateView fires the first request. Pulling down reloads page 1 and
 * replaces the rows; pulling up requests the next page and appends it, stepping pageNo back if
 * that request fails. The view is inflated once and reused, and the adapter's audio view is closed
 * when the fragment is destroyed.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.adapter.OutsideSchoolListAdapter;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformance;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformanceBean;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformanceList;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.request.OutsidePerformanceListReq;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.jujianglibs.bean.NewsNavigateInfo;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.ArrayList;
import java.util.List;

public class OutsideDetailFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private View view;
    private AbPullToRefreshView myAbPullToRefreshView;
    private int pageNo = 1;
    private int pageSize = 10;

    private ListView listView;
    private OutsideSchoolListAdapter adapter;
    private List<OutsideSchoolPerformance> datas = new ArrayList<>();
    private NewsNavigateInfo info;
    private EbmApplication app;
    private String startTime, stopTime, typeId;
    private OutsidePerformanceListReq req;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached across onCreateView calls, so inflation and the first request happen
        // only once. Later calls detach the cached view from its old parent, because Android
        // refuses to add a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fm_outside_school_perfermance_detail, container, false);
            initViews();
            requestData(true);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    public void setInfo(NewsNavigateInfo info) {
        this.info = info;
    }

    public void setReq(EbmApplication app, String startTime, String stopTime) {
        this.app = app;
        // The id is kept as a string and parsed in requestData, where a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        this.typeId = info.getId();
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    private void initViews() {
        myAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_outside_performance_detail_layout);
        myAbPullToRefreshView.setOnHeaderRefreshListener(this);
        myAbPullToRefreshView.setOnFooterLoadListener(this);
        myAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        myAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView = (ListView) view.findViewById(R.id.lv_outside_school_detail);
        adapter = new OutsideSchoolListAdapter(getActivity(), datas, 2);
        listView.setAdapter(adapter);
    }

    private void requestData(boolean isTip) {
        req = new OutsidePerformanceListReq();
        // app is only set by setReq, so requesting before setReq throws a NullPointerException
        // here.
        req.studentId = app.getCurrentChildSId();
        req.endDate = stopTime;
        req.startDate = startTime;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.typeId = Integer.valueOf(typeId);
        SignGetter.setSign(req);
        new DoNetWork(getActivity(), mHttpConfig, OutsideSchoolPerformanceBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean done, Object response) {
                if (done) {
                    try {
                        OutsideSchoolPerformanceList schoolPerformanceList = ((OutsideSchoolPerformanceBean) response).getResult();
                        // A null data list leaves the rows untouched; a null result throws inside
                        // the try, and the catch only logs it.
                        if (schoolPerformanceList.getData() != null) {
                            // A page-1 reply replaces the rows instead of appending. After a
                            // header refresh, the old rows are cleared only when the new ones
                            // arrive, so the list stays filled while loading.
                            if (pageNo == 1) {
                                datas.clear();
                            }
                            datas.addAll(schoolPerformanceList.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        LogUtil.log(OutsideDetailFragment.class, "Unreadable list reply: " + e);
                    }
                } else if (pageNo > 1) {
                    // The requested page did not arrive, so the next footer load asks for it again.
                    pageNo = pageNo - 1;
                }
                // Both finish calls run after success, failure or a parse error, so whichever
                // spinner started it always stops.
                myAbPullToRefreshView.onHeaderRefreshFinish();
                myAbPullToRefreshView.onFooterLoadFinish();
            }
        }).request(isTip, getString(R.string.loading_please_wait));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page number is advanced before the request. For example, with pages 1 and 2 loaded,
        // pulling up sends page 3; if that fails, the callback sets pageNo back to 2.
        pageNo = pageNo + 1;
        requestData(false);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to 1 makes the reply clear and replace the list rather than append to it.
        pageNo = 1;
        requestData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(this.getClass(), "onActivityResult");
        // Only result code 101 with non-null data triggers a reload from page 1 with the loading
        // tip; the request code is not checked.
        if (data != null && resultCode == 101) {
            pageNo = 1;
            requestData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter is null if onCreateView never ran, hence the check.
        if (adapter != null) {
            adapter.closeAudioView();
        }
    }
}
