/*
 * Shows a paged list of class evaluation entries with pull-to-refresh and load-more, and lets the
 * user narrow it to a date range chosen in ClassEvaluateFiltrateActivity. initView builds the list
 * and starts the first load. Every load goes through requestData, which sends the current page,
 * page size and date range and merges the reply into mList. Refresh and filtering reset
 * currentPage to 1 so the list is replaced, while footer loads advance it and append.
 */
package com.velsavo.android.parent.activity.evaluate;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.model.ClassEvaluateInfoBean;
import com.velsavo.android.parent.activity.classlist.model.ClassEvaluateInfoResult;
import com.velsavo.android.parent.activity.evaluate.adapter.ClassEvalusteInfoAdapter;
import com.velsavo.android.parent.activity.guinness.SchoolGuinnessAddActivity;
import com.velsavo.android.parent.http.request.GetEvaluateInfoReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.UnScrollListView;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.activity_class_evaluate)
public class ClassEvaluateActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private EduBar mEduBar;
    private ImageView mImgAdd;
    private UnScrollListView mListView;
    private ClassEvalusteInfoAdapter mAdapter;
    /**
     * The adapter receives this same list instance, so it must be changed in place with clear and
     * addAll, never reassigned, or the adapter keeps showing the old list.
     */
    private List<ClassEvaluateInfoBean.DataBean> mList = new ArrayList<>();
    private AbPullToRefreshView mPullToRefreshView;
    public static final int REQUEST_SHCOOL_GUINNESS = 1;
    private final int LIMIT_SIZE = 10;
    private int currentPage = 1;
    /**
     * Page count from the latest successful response; it stays 0 until one arrives, so an early
     * footer load takes the all-loaded branch.
     */
    private int maxPage;
    /**
     * Both dates start empty and are sent as they are until the filter screen returns values; they
     * persist across refresh and paging.
     */
    private String mStartTime = "";
    private String mEndTime = "";

    @Override
    public void initView() {
        mEduBar = new EduBar(9, this);
        mEduBar.setTitle("及时评价");
        mEduBar.mMassage.setText("筛选");
        mImgAdd = (ImageView) getView(R.id.img_school_guinness_add);
        mListView = (UnScrollListView) getView(R.id.view_school_guinness_list);
        mListView.setEmptyView(getView(R.id.empty_layout));
        mAdapter = new ClassEvalusteInfoAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.view_school_guinness_pull);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterLoadListener(this);
        Tools.disableAutoScrollToBottom((ScrollView) getView(R.id.view_school_guinness_scroll));
        doRequest();
    }

    @Override
    public void setListener() {
        mImgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ClassEvaluateActivity.this, SchoolGuinnessAddActivity.class), REQUEST_SHCOOL_GUINNESS);
            }
        });
        mEduBar.mMassage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ClassEvaluateActivity.this, ClassEvaluateFiltrateActivity.class), 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the two dates from the returned intent and reloads from page 1, so the filtered
        // result replaces the list instead of appending to it.
        if (resultCode == RESULT_OK) {
            //筛选
            mStartTime = data.getStringExtra("start_time");
            mEndTime = data.getStringExtra("end_time");
            currentPage = 1;
            requestData(mStartTime, mEndTime);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setView() {
    }

    @Override
    public void doRequest() {
        requestData(mStartTime, mEndTime);
    }

    /**
     * Reads currentPage when the request is built, so callers set it first; start carries the page
     * number, not an item offset: page 3 sends start "3" with limit "10".
     */
    private void requestData(String startTime, String enddTime) {
        GetEvaluateInfoReq req = new GetEvaluateInfoReq();
        req.limit = LIMIT_SIZE + "";
        req.start = currentPage + "";
        req.startTime = startTime;
        req.endTime = enddTime;
        new DoNetWork(ClassEvaluateActivity.this, mHttpConfig, ClassEvaluateInfoResult.class
                , req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    try {
                        ClassEvaluateInfoBean bean = ((ClassEvaluateInfoResult) object).getResult();
                        maxPage = bean.getPageCount();
                        // Page 1 means a refresh or new filter, so old rows are dropped; later
                        // pages append. Example: after pages 1 and 2 of 10 rows each, mList holds
                        // 20.
                        if (currentPage == 1) {
                            mList.clear();
                        }
                        // A null data list leaves mList unchanged, which is empty after a page-1
                        // clear, but the adapter is still notified.
                        if (bean.getData() != null) {
                            mList.addAll(bean.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both indicators are finished on success and failure alike, so neither the header
                // nor the footer keeps spinning.
                mPullToRefreshView.onHeaderRefreshFinish();
                mPullToRefreshView.onFooterLoadFinish();
            }
        }).request();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        currentPage = 1;
        doRequest();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Loads the next page only while pages remain: with maxPage 3, currentPage 2 moves to 3
        // and requests, while currentPage 3 shows the all-loaded toast.
        if (currentPage < maxPage) {
            currentPage = currentPage + 1;
            doRequest();
        } else {
            Tools.showToast("已加载全部数据", getApplicationContext());
            // The footer is finished here because no request runs, so no callback will finish it.
            mPullToRefreshView.onFooterLoadFinish();
        }
    }


}
