/*
 * Shows the current child's past homework as a paged list. Resume and header pulls reset pageNo to
 * 1 and reload, while footer pulls fetch the page at the current pageNo. Each callback merges its
 * page into students and advances pageNo only after a non-empty page. It then pushes the whole
 * list to the adapter and finishes both pull views. pageNo is the state shared between requests
 * and callbacks.
 */
package com.velsavo.android.parent.activity.dayhomework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.dayhomework.HomeWorkManageActivity;
import com.velsavo.android.parent.activity.dayhomework.adapter.HisHomeWorkAdapter;
import com.velsavo.android.parent.activity.dayhomework.bean.GetHisHomeWorkBean;
import com.velsavo.android.parent.activity.dayhomework.model.StudentsInfo;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.request.GetHisHomeWorkReq;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;

import java.util.ArrayList;

/**
 * 描述: 历史作业
 */
public class HistoryHomeworkFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {
    private View view;
    private ListView mHisListView;
    private HisHomeWorkAdapter mHisAdapter;
    /**
     * Holds every page loaded since the last reset. It is cleared only when a page-1 response is
     * applied.
     */
    private final ArrayList<StudentsInfo> students = new ArrayList<StudentsInfo>();
    private EbmApplication app;
    private AbPullToRefreshView myAbPullToRefreshView;
    private AbPullToRefreshView mEmptyAbPullToRefreshView;
    /**
     * pageNo is the next page to request. pageCount is only written, from each parsed response.
     */
    private final int pageSize = 8;
    private int pageNo =1;
    private int pageCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across calls. On reuse it is detached from its old parent,
        // because a View can have only one parent, and initView is not run again.
        if(null==view){
            view = inflater.inflate(R.layout.fm_history_homework_layout, container, false);
            initView();
        }else{
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        freshData();
    }

    private void initView(){
        // The cast requires HomeWorkManageActivity as host. Any other activity throws
        // ClassCastException here.
        app= ((HomeWorkManageActivity)getActivity()).app;
        mHisListView=(ListView)view.findViewById(R.id.lv_hishomework_histroy);
        mHisAdapter = new HisHomeWorkAdapter(getActivity());
        mHisListView.setAdapter(mHisAdapter);
        myAbPullToRefreshView = ((AbPullToRefreshView) view.findViewById(R.id.parent_homework_manage_view));
        //设置监听器
        myAbPullToRefreshView.setOnHeaderRefreshListener(this);
        myAbPullToRefreshView.setOnFooterLoadListener(this);
        myAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        myAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));


        // The empty-state pull view gets the same listeners, so pulling still works when the list
        // has no rows.
        mEmptyAbPullToRefreshView = ((AbPullToRefreshView) view.findViewById(R.id.empty_pullview));
        mEmptyAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mEmptyAbPullToRefreshView.setOnFooterLoadListener(this);
        mEmptyAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mEmptyAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        mHisListView.setEmptyView(mEmptyAbPullToRefreshView);

    }
    public void freshData(){
        // Resume loads pass true; pull gestures pass false, since their header or footer shows
        // progress. Like a pull to refresh, it starts again from page 1.
        pageNo=1;
        getHisHomeWrok(true);
    }

    private void getHisHomeWrok(boolean submit){
        // The request is final so the callback can compare its pageNo with the fragment's current
        // pageNo.
        final GetHisHomeWorkReq req=new GetHisHomeWorkReq();
        req.pageNo=pageNo;
        req.pageSize=pageSize;
        req.studentId= Common.childId;
        new DoNetWork(getActivity(),mHttpConfig,GetHisHomeWorkBean.class,req,new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean success, Object object) {
                // A stale response is dropped. For example, a footer load sends page 3, then a
                // header refresh sets pageNo to 1. The page-3 reply has req.pageNo 3, which is not
                // 1, so it is ignored.
                if (success && req.pageNo==pageNo){
                    ArrayList<StudentsInfo> list=new ArrayList<StudentsInfo>();
                    // A bad cast or a null result shows a toast and leaves list empty. pageCount
                    // then keeps its old value.
                    try{
                        GetHisHomeWorkBean getHisHomeWorkBean=(GetHisHomeWorkBean)object;
                        if (getHisHomeWorkBean.getResult().getData()!=null){
                            list.addAll(getHisHomeWorkBean.getResult().getData());
                        }
                        pageCount=getHisHomeWorkBean.getResult().getPageCount();
                    }catch (Exception e){
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    // A page-1 response replaces the contents, while later pages append to them.
                    if (pageNo==1){
                        students.clear();
                    }
                    // For example, with pageNo 2 and 8 rows returned, students grows by 8 and
                    // pageNo becomes 3. An empty page leaves pageNo unchanged, so the next footer
                    // pull asks for the same page.
                    if (list.size()>0){
                        pageNo++;
                        students.addAll(list);
                    }
                    mHisAdapter.setList(students);
                    mHisAdapter.notifyDataSetChanged();
                }
                // Both pull views finish on every response, whether failed, stale or applied, so
                // no spinner stays running.
                myAbPullToRefreshView.onHeaderRefreshFinish();
                mEmptyAbPullToRefreshView.onHeaderRefreshFinish();
                myAbPullToRefreshView.onFooterLoadFinish();
                mEmptyAbPullToRefreshView.onFooterLoadFinish();
            }
        }).request(submit, "数据加载中...");
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting here also makes any in-flight later-page response stale.
        pageNo=1;
        getHisHomeWrok(false);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        getHisHomeWrok(false);
    }
}
