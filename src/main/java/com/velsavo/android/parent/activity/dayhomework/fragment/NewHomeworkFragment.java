/*
 * Shows the current child's new homework as one unpaged list. It reloads on every resume and
 * header pull, and footer loading is turned off on both pull views. Each response replaces the
 * adapter's list, and rlToday is shown only while the adapter has rows.
 */
package com.velsavo.android.parent.activity.dayhomework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.dayhomework.bean.GetHomeWorkBean;
import com.velsavo.android.parent.activity.dayhomework.model.StudentsInfo;
import com.velsavo.android.parent.adapter.HomeWorkAdapter;
import com.velsavo.android.parent.http.request.GetHomeWorkReq;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.ArrayList;

/**
 * 描述:新作业Fragment
 */
public class NewHomeworkFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener {
    private View view;
    private ListView mListView;
    private HomeWorkAdapter mAdapter;

    private RelativeLayout rlToday;
    private AbPullToRefreshView myAbPubllToRefreshNewView;
    private AbPullToRefreshView mEmptyAbPullToRefreshView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached. On reuse it is detached from its previous parent instead of being
        // inflated and initialised again.
        if(null==view){
            view = inflater.inflate(R.layout.fm_new_homework_layout, container, false);
            initView();
        }else{
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(){
        mListView=(ListView)view.findViewById(R.id.lv_homework_histroy);
        mAdapter=new HomeWorkAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        myAbPubllToRefreshNewView = ((AbPullToRefreshView) view.findViewById(R.id.parent_newhomework_manage_view));
        //设置监听器
        myAbPubllToRefreshNewView.setOnHeaderRefreshListener(this);
        myAbPubllToRefreshNewView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // There is no paging, so load-more is disabled and the footer hidden on both pull views.
        myAbPubllToRefreshNewView.setLoadMoreEnable(false);
        myAbPubllToRefreshNewView.getFooterView().hide();



        mEmptyAbPullToRefreshView = ((AbPullToRefreshView) view.findViewById(R.id.empty_pullview));
        mEmptyAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mEmptyAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mEmptyAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mEmptyAbPullToRefreshView.setLoadMoreEnable(false);
        mEmptyAbPullToRefreshView.getFooterView().hide();
        // When the adapter is empty, the empty pull view replaces the list, and it can still be
        // pulled to refresh.
        mListView.setEmptyView(mEmptyAbPullToRefreshView);
        rlToday=(RelativeLayout)view.findViewById(R.id.rl_todaygo);
    }
    @Override
    public void onResume() {
        super.onResume();
        freshData();
    }
    private void getHomeWork(boolean submit){
        final GetHomeWorkReq req=new GetHomeWorkReq();
        req.studentId= Common.childId;
        // The sign is set after studentId is filled in.
        SignGetter.setSign(req);
        new DoNetWork(getActivity(),mHttpConfig,GetHomeWorkBean.class,req,new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object object) {
                // list stays null when the request fails or the cast throws. That null is still
                // passed to setList instead of keeping the previous rows.
                ArrayList<StudentsInfo> list = null;
                if(success) {
                    try {
                        GetHomeWorkBean getHomeWorkBean = (GetHomeWorkBean) object;
                        list = getHomeWorkBean.getResult();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
                // For example, if getCount returns 0, rlToday is hidden, and 3 rows make it
                // visible. The check runs after setList, so it reflects the new data.
                if (mAdapter.getCount()==0){
                    rlToday.setVisibility(View.GONE);
                }else {
                    rlToday.setVisibility(View.VISIBLE);
                }
                // Both views finish on every outcome, because either one may have started the
                // refresh.
                myAbPubllToRefreshNewView.onHeaderRefreshFinish();
                mEmptyAbPullToRefreshView.onHeaderRefreshFinish();
            }
        }).request(submit, "数据加载中...");
    }

    public void freshData(){
        // Resume reloads pass true, while header pulls pass false because the header already shows
        // progress.
        getHomeWork(true);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        getHomeWork(false);
    }
}
