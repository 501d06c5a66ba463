/*
 * Lists the current child's performance records for the date range held by the hosting
 * OutsideSchoolActivity, paging ten at a time with pull-to-refresh. The fragment must be attached
 * to that activity, because most methods cast getActivity to it. After each reply it switches
 * between a no-data layout, the list layout and a no-filter-results note. On the first load it
 * stored, it also decides once whether to show a hint. onResume reloads from page 1 when the
 * activity flags a successful add or filter, then clears that flag. Add buttons open
 * AddPerfermanceActivity for a result, and tapping a row opens OutsideSchoolDetailActivity for
 * that record's type and the same dates.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.AddPerfermanceActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.OutsideSchoolActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.OutsideSchoolDetailActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.adapter.OutsideSchoolListAdapter;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformance;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformanceBean;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformanceList;
import com.velsavo.android.parent.http.request.OutsidePerformanceListReq;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.ArrayList;
import java.util.List;

public class OutsideSchoolFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private View view;
    private AbPullToRefreshView myAbPullToRefreshView;
    private RelativeLayout nodata, hasdata,noDataMgsLayout;
    /**
     * This holds the next page to request: the callback advances it only after a successful reply,
     * unlike the detail fragment, which advances it before sending.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private TextView noFilterData;
    private ImageButton ivAdd1, ivAdd2;
    private ListView listView;
    private OutsideSchoolListAdapter adapter;
    private List<OutsideSchoolPerformance> datas = new ArrayList<>();
    /**
     * Set by onResume when a filter was applied. The next empty result consumes it to show the
     * no-filter note and resets it; a non-empty result leaves it set.
     */
    private boolean isFilter = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached so inflation, the first request and listener setup run once; later
        // calls only detach it from its previous parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fm_outside_school_perfermance_list, container, false);
            initViews();
            requestData(true);
            // This must follow initViews, because the listeners are attached to views found there.
            setListener();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags can be set in one resume, which sends two page-1 requests in a row.
        if (((OutsideSchoolActivity) getActivity()).isAddSuccess()) {
            pageNo = 1;
            requestData(true);
            ((OutsideSchoolActivity) getActivity()).setAddSuccess(false);
        }

        if (((OutsideSchoolActivity) getActivity()).isFilterSuccess()) {
            pageNo = 1;
            isFilter = true;
            requestData(true);
            ((OutsideSchoolActivity) getActivity()).setFilterSuccess(false);
        }
    }

    private void initViews() {
        myAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_outside_performance_layout);
        myAbPullToRefreshView.setOnHeaderRefreshListener(this);
        myAbPullToRefreshView.setOnFooterLoadListener(this);
        myAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        myAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView = (ListView) view.findViewById(R.id.lv_outside_school_list);
        adapter = new OutsideSchoolListAdapter(getActivity(), datas, 1);
        listView.setAdapter(adapter);
        nodata = (RelativeLayout) view.findViewById(R.id.linear_outside_school_rank_list_nodata);
        hasdata = (RelativeLayout) view.findViewById(R.id.linear_outside_school_rank_list_hasdata);
        noFilterData = (TextView) view.findViewById(R.id.tv_no_filter_data);
        ivAdd1 = (ImageButton) view.findViewById(R.id.ib_add_performance1);
        ivAdd2 = (ImageButton) view.findViewById(R.id.ib_add_performance2);
        noDataMgsLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data_msg);
        // swallows clicks so they do not reach the views beneath the message
        noDataMgsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageView closeDialog = (ImageView) view.findViewById(R.id.close_dialog);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only hides the hint; the first-load preference was already cleared when the
                // hint was shown.
                noDataMgsLayout.setVisibility(View.GONE);
            }
        });
    }

    private void requestData(boolean isTip) {
        OutsidePerformanceListReq req = new OutsidePerformanceListReq();
        req.studentId = ((OutsideSchoolActivity) getActivity()).app.getCurrentChildSId();
        req.endDate = ((OutsideSchoolActivity) getActivity()).getStopTime();
        // Fixed at 0 here, whereas the detail fragment sends the chosen type's id.
        req.typeId = 0;
        req.startDate = ((OutsideSchoolActivity) getActivity()).getStartTime();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        SignGetter.setSign(req);
        new DoNetWork(getActivity(), mHttpConfig, OutsideSchoolPerformanceBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean done, Object response) {
                if (done) {
                    try {
                        OutsideSchoolPerformanceList schoolPerformanceList = ((OutsideSchoolPerformanceBean) response).getResult();
                        // The list is cleared before the data is checked, so a page-1 reply with a
                        // null result or null data still empties the list.
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        if (schoolPerformanceList != null && schoolPerformanceList.getData() != null) {
                            datas.addAll(schoolPerformanceList.getData());
                        }
                        if (schoolPerformanceList != null && schoolPerformanceList.getData() != null && schoolPerformanceList.getData().size() != 0) {
                            // The preference defaults to true and either branch sets it to false,
                            // so the hint decision is made on the first successful reply only. If
                            // records came back, the hint stays hidden; if none did, it is shown.
                            boolean isFirst = SharedPreUtil.getBooleanShared("first_into_outside", getActivity(), true);
                            if (isFirst) {
                                noDataMgsLayout.setVisibility(View.GONE);
                                SharedPreUtil.setBooleanShared("first_into_outside", false, getActivity());
                            }
                        } else {
                            boolean isFirst = SharedPreUtil.getBooleanShared("first_into_outside", getActivity(), true);
                            if (isFirst) {
                                noDataMgsLayout.setVisibility(View.VISIBLE);
                                SharedPreUtil.setBooleanShared("first_into_outside", false, getActivity());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // This is reached only when the reply parsed. A failure or exception
                        // leaves pageNo unchanged, so the next footer pull retries the same page.
                        pageNo = pageNo + 1;
                    } catch (Exception e) {
                        LogUtil.log(OutsideSchoolFragment.class, "onResult: " + e.toString());
                    }
                }

                // This runs after failures too, so a failed first load with no cached rows shows
                // the no-data layout.
                if (datas == null || datas.size() == 0) {
                    // For example, a filter that matches nothing keeps the list layout visible
                    // with the no-filter note instead of switching to the no-data layout, then
                    // clears the flag.
                    if (isFilter) {
                        noFilterData.setVisibility(View.VISIBLE);
                        hasdata.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        isFilter = false;
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        hasdata.setVisibility(View.GONE);
                    }
                } else {
                    nodata.setVisibility(View.GONE);
                    hasdata.setVisibility(View.VISIBLE);
                    noFilterData.setVisibility(View.GONE);
                }
                // The spinners are stopped on every outcome so that neither pull gesture stays
                // stuck loading.
                myAbPullToRefreshView.onHeaderRefreshFinish();
                myAbPullToRefreshView.onFooterLoadFinish();
            }
        }).request(isTip, getString(R.string.loading_please_wait));
    }

    private void setListener() {
        ivAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100. onActivityResult ignores the code and reloads only when the
                // result code is 101 and data is non-null.
                startActivityForResult(new Intent(getActivity(), AddPerfermanceActivity.class), 100);
            }
        });

        ivAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), AddPerfermanceActivity.class), 100);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OutsideSchoolDetailActivity.class);
                // The row's type is sent as an Integer extra, and the dates are read from the
                // activity so the detail screen covers the same range as this list.
                intent.putExtra("typeId", Integer.valueOf(datas.get(position).getTypeid()));
                intent.putExtra("startDate", ((OutsideSchoolActivity) getActivity()).getStartTime());
                intent.putExtra("endDate", ((OutsideSchoolActivity) getActivity()).getStopTime());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // No increment here, because pageNo already points at the next page after the last
        // successful load.
        requestData(false);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to 1 makes the reply clear the list before adding the fresh first page.
        pageNo = 1;
        requestData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(this.getClass(), "onActivityResult");
        // The request code is not checked, so any child activity returning 101 with data triggers
        // a reload from page 1 with the loading tip.
        if (data != null && resultCode == 101) {
            pageNo = 1;
            requestData(true);
        }
    }

}
