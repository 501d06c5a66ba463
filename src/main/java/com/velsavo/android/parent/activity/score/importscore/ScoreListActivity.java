/*
 * Lists imported score records for the current child, filtered by school term and by an exam-type
 * flag, with paging through pull-to-refresh. initView wires the refresh view and calls
 * getDurations, which fills the term spinner and selects and loads each term whose state is "2".
 * getListData then requests a page using the shared fields pageNo, pageSize, filter and
 * curCalenderId and merges the result into soreLists. A header refresh or a term change resets
 * pageNo to 1, so the next response replaces the list; a footer load keeps pageNo, so the response
 * is appended. Tapping a record opens MoreScoreActivity or SingleScoreActivity depending on the
 * record's type.
 */
package com.velsavo.android.parent.activity.score.importscore;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.score.importscore.adapter.ScoreListAdapter;
import com.velsavo.android.parent.activity.score.importscore.model.SchoolCalendarResult;
import com.velsavo.android.parent.activity.score.importscore.model.ScoreList;
import com.velsavo.android.parent.activity.score.importscore.model.ScoreListResult;
import com.velsavo.android.parent.activity.score.importscore.model.ScoreSchoolCalendar;
import com.velsavo.android.parent.http.request.GetDurationScoreImportReq;
import com.velsavo.android.parent.http.request.GetScoreImportListReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.listener.OnItemClickListener;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.StringArrayPick;
import com.velsavo.jujianglibs.widget.CustomerSpinner;
import com.velsavo.jujianglibs.widget.UnScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.ac_score_list)
public class ScoreListActivity extends BaseActivity implements OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private UnScrollRecyclerView recyclerView;
    private ScoreListAdapter adapter;

    /**
     * Sent as examType in the list request; the title-bar button toggles it between 0 and 1.
     */
    private int filter = 0;

    private List<ScoreSchoolCalendar> termList = new ArrayList<>();
    private AbPullToRefreshView pullToRefreshView;
    private EduBar eduBar;

    private TextView tvNoData;

    /**
     * Backing list shared with the adapter; it is emptied only when a response arrives while
     * pageNo is 1.
     */
    private List<ScoreList> soreLists = new ArrayList<>();

    /**
     * The next page to request. It moves forward only after a non-empty page, so the next footer
     * load asks for the same page again after an empty one.
     */
    private int pageNo = 1;

    private int pageSize = 10;

    private CustomerSpinner tvChooseDuration;

    /**
     * Calendar id of the selected term; it stays null until getDurations finds a term with state
     * "2" or the user picks a term.
     */
    private String curCalenderId;

    @Override
    public void setView() {
        eduBar = new EduBar(3, this);
        eduBar.setTitle("成绩单");
        eduBar.mSettingButton.setImageResource(R.drawable.no_filter_icon);
        eduBar.mSettingButton.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        tvNoData = getView(R.id.tv_nodata);
        tvChooseDuration = getView(R.id.tv_score_duration);
        recyclerView = getView(R.id.recyclerView_score_list);
        pullToRefreshView = getView(R.id.pull_listview_layout);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);

        Tools.disableAutoScrollToBottom((ScrollView) getView(R.id.scroll_view));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        getDurations();
    }

    private void getDurations() {
        GetDurationScoreImportReq req = new GetDurationScoreImportReq();
        new DoNetWork(this, mHttpConfig,  SchoolCalendarResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (isSuccess) {
                    // A null payload on success leaves the spinner empty and loads no list.
                    if (data == null)
                        return;
                    SchoolCalendarResult result = (SchoolCalendarResult) data;
                    if (result != null && result.getResult() != null) {
                        termList = result.getResult().getSchoolCalendarList();
                        ArrayList<String> periodList = new ArrayList<String>();

                        // Spinner entries are the term names in server order, so a spinner index
                        // is also an index into termList.
                        for (int i = 0; i < termList.size(); i++) {
                            periodList.add(termList.get(i).getCalendarName());
                        }

                        tvChooseDuration.setList(periodList);

                        // Each term whose state is "2" is selected and loaded with its own id; if
                        // none matches, no list is requested until the user picks a term.
                        for (int j = 0; j < termList.size(); j++) {
                            if ("2".equals(termList.get(j).getState())) {
                                curCalenderId = termList.get(j).getCalendarId();
                                tvChooseDuration.setSelection(j);
                                getListData();
                            }
                        }
                    }
                }
            }
        }).request(true);
    }

    private void getListData() {
        GetScoreImportListReq req = new GetScoreImportListReq();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.examType = filter;
        req.calenderId = curCalenderId;
        req.stuUserId = app.getCurrentChildrenInfo().getUid();

        new DoNetWork(this, mHttpConfig, ScoreListResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (isSuccess) {
                    if(data != null)
                    {
                        try {
                            ScoreListResult result = (ScoreListResult) data;
                            if(result == null || result.getResult() == null)
                            {
                                return;
                            }
                            // Page 1 replaces the list. For example, a header refresh sets pageNo
                            // to 1, and the reply clears soreLists; if that reply holds 10
                            // records, pageNo becomes 2, so the next footer load requests page 2
                            // and appends to the list.
                            if(pageNo == 1)
                            {
                                soreLists.clear();
                            }
                            if(result.getResult().getData() != null && result.getResult().getData().size() != 0)
                            {
                                pageNo++;
                            }
                            soreLists.addAll(result.getResult().getData());
                            // The adapter is created on the first reply and reused afterwards; it
                            // receives the same soreLists instance and then a change notification.
                            if (adapter == null) {
                                adapter = new ScoreListAdapter(ScoreListActivity.this, soreLists);
                                adapter.setOnItemClickListener(ScoreListActivity.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.setData(soreLists);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Both refresh indicators are stopped whether or not data arrived, because
                    // this callback serves header refresh, footer load and direct calls alike.
                    pullToRefreshView.onHeaderRefreshFinish();
                    pullToRefreshView.onFooterLoadFinish();
                    // The no-data text takes the place of the list whenever no records are held
                    // after this reply.
                    if(soreLists.size() == 0)
                    {
                        tvNoData.setVisibility(View.VISIBLE);
                        pullToRefreshView.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvNoData.setVisibility(View.GONE);
                        pullToRefreshView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).request(true);
    }

    @Override
    public void setListener() {
        eduBar.mSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the filter value change together, then the list is reloaded so the
                // new examType takes effect.
                if (filter == 0) {
                    eduBar.mSettingButton.setImageResource(R.drawable.filter_icon);
                    filter = 1;
                } else {
                    eduBar.mSettingButton.setImageResource(R.drawable.no_filter_icon);
                    filter = 0;
                }
                getListData();
            }
        });


        tvChooseDuration.setOnItemSelectListener(new StringArrayPick.OnItemSelectListener() {
            @Override
            public void OnItemSelect(int type, String name) {

                // Picks made before the terms have loaded are ignored; type is the spinner index,
                // used directly as an index into termList.
                if (termList.size() == 0)
                    return;
                pageNo = 1;
                curCalenderId = termList.get(type).getCalendarId();
                getListData();
            }

            @Override
            public void OnDismiss() {

            }
        });
    }

    /**
     * Left empty because loading starts from initView through getDurations.
     */
    @Override
    public void doRequest() {

    }

    @Override
    public void onItemClick(int positon) {
        // Type 1 records open the multi-subject detail, and all other types open the
        // single-subject one; both screens receive the record id under "id" and read it as an int.
        if (soreLists.get(positon).getType() == 1) {//多科
            Intent intent = new Intent(this, MoreScoreActivity.class);
            intent.putExtra("id", soreLists.get(positon).getId());
            startActivity(intent);
        } else {//单科
            Intent intent = new Intent(this, SingleScoreActivity.class);
            intent.putExtra("id", soreLists.get(positon).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        getListData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNo = 1;
        getListData();
    }
}
