/*
 * Shows a paged list of entries fetched from the server, with pull-down refresh, pull-up load
 * more, and a button that opens SchoolGuinnessAddActivity for a result. The refresh and load
 * handlers and doRequest's callback share currentPage and maxPage. The handlers set currentPage
 * and doRequest sends it. The callback then updates maxPage and either replaces the list on page 1
 * or appends to it. A RESULT_OK from the add screen resets to page 1 and reloads.
 */
package com.velsavo.android.parent.activity.guinness;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.guinness.adapter.SchoolGuinnessAdapter;
import com.velsavo.android.parent.activity.guinness.model.SchoolGuinnessBean;
import com.velsavo.android.parent.activity.guinness.model.SchoolGuinnessResult;
import com.velsavo.android.parent.http.request.GetSchoolGuinnessReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.UnScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园吉尼斯
 */
@ContentViewInject(ContentViewId = R.layout.activity_school_guinness)
public class SchoolGuinnessActivity extends BaseActivity
        implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener{

    private EduBar mEduBar;

    private UnScrollListView mListView;
    /**
     * The adapter draws from this same list object. It is edited in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<SchoolGuinnessBean.DataBean> mList = new ArrayList<>();
    private SchoolGuinnessAdapter mAdapter;

    private ImageView mImgAdd;

    private AbPullToRefreshView mPullToRefreshView;

    /**
     * Page size sent as the limit parameter on each request.
     */
    private final int LIMIT_SIZE = 10;
    /**
     * One-based page number, set by the handlers before each doRequest.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last successful response. It stays 0 until then, so a load more
     * before the first reply only shows the all-loaded toast.
     */
    private int maxPage;

    public static final int REQUEST_SHCOOL_GUINNESS = 0x01;

    @Override
    public void initView() {
        mEduBar = new EduBar(4, this);
        mEduBar.showGrayLine();

        mEduBar.setTitle("校园吉尼斯");

        mImgAdd = (ImageView) getView(R.id.img_school_guinness_add);



        mListView = (UnScrollListView) getView(R.id.view_school_guinness_list);
        // When mList is empty the list shows the empty layout instead.
        mListView.setEmptyView(getView(R.id.empty_layout));
        mAdapter = new SchoolGuinnessAdapter(this,mList);
        mListView.setAdapter(mAdapter);

        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.view_school_guinness_pull);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterLoadListener(this);

        ScrollView scrollView = (ScrollView) getView(R.id.view_school_guinness_scroll);
        Tools.disableAutoScrollToBottom(scrollView);

        // The first load starts at page 1 as soon as the views exist.
        doRequest();
    }

    @Override
    public void setView() {

    }

    @Override
    public void setListener() {
        mImgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchoolGuinnessActivity.this,SchoolGuinnessAddActivity.class);
                // The request code is passed, but onActivityResult below acts on the result code
                // alone.
                startActivityForResult(intent,REQUEST_SHCOOL_GUINNESS);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any request returning RESULT_OK reruns doRequest
        // from page 1.
        switch (resultCode){
            case RESULT_OK:
                currentPage = 1;
                doRequest();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doRequest() {
        GetSchoolGuinnessReq req = new GetSchoolGuinnessReq();
        req.userId = app.getLoginInfo().getUserId();
        req.limit = String.valueOf(LIMIT_SIZE);
        // start is sent the page number itself: page 3 sends "3", not an item offset such as 20.
        req.start = String.valueOf(currentPage);
        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, SchoolGuinnessResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean bOK, Object obj) {
                if (bOK) {
                    try {
                        SchoolGuinnessResult result = (SchoolGuinnessResult) obj;
                        SchoolGuinnessBean resultBean = result.getResult();


                        maxPage = resultBean.getPageCount();

                        // Page 1 replaces the list, so a refresh or a reload after adding drops
                        // old rows. Later pages append, e.g. page 2 adds up to 10 more rows after
                        // the first 10.
                        if (currentPage == 1) {
                            mList.clear();
                        }
                        // A null data field leaves the list as it was, but the view is still
                        // notified.
                        if (resultBean.getData() != null) {
                            mList.addAll(resultBean.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (currentPage > 1) {
                    // A failed load more steps back, so the same page is asked for again.
                    currentPage--;
                }
                // Both indicators are finished whichever gesture started the request, on success
                // and on failure alike, so neither spinner is left running.
                mPullToRefreshView.onHeaderRefreshFinish();
                mPullToRefreshView.onFooterLoadFinish();
            }
        });
        doNetWork.request();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to page 1 makes the callback clear the list before adding. If this request
        // fails, the old rows stay.
        currentPage = 1;
        doRequest();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // With maxPage 3, pages 1 and 2 advance to the next page. On page 3 the toast is shown and
        // the footer spinner is closed without a request.
        if (currentPage < maxPage) {
            // The page is advanced before the request; a failure steps it back.
            currentPage++;
            doRequest();
        } else {
            Tools.showToast("已加载全部数据", getApplicationContext());
            mPullToRefreshView.onFooterLoadFinish();
        }
    }
}
