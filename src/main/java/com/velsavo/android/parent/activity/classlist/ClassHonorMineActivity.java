/*
 * Shows the signed-in user's class honors as a paged list with pull-to-refresh and load-more, and
 * lets each entry be opened or deleted. doRequest fetches one page of LIMIT_SIZE rows for
 * currentPage. When that page is 1 it clears mList first; otherwise it appends. It then stops both
 * refresh animations. Header refresh, either delete path and a RESULT_OK return with data all
 * reset currentPage to 1 before calling doRequest, so the list is rebuilt from the start. Footer
 * load only advances the page while currentPage is below maxPage, which each successful response
 * sets from the server's page count.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.adapter.ClassHonorMineAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassHonorMineBean;
import com.velsavo.android.parent.activity.classlist.model.ClassHonorMineResult;
import com.velsavo.android.parent.http.reply.GetClassHonorMineReq;
import com.velsavo.android.parent.http.request.DelClassHonorReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.UnScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.activity_class_honor_mine)
public class ClassHonorMineActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
                                                            AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Intent extra key for the class id; initView reads it and also writes it to shared
     * preferences under this same key.
     */
    public static final String CLASS_ID = "class_id";

    /**
     * onActivityResult handles both request codes the same way, by reloading from page 1.
     */
    private static final int REQUEST_ADD_HONOR = 110;
    private static final int REQUEST_HONOR_INFO = 113;


    private EduBar mEduBar;

    private UnScrollListView mListView;
    private ClassHonorMineAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initView and is only cleared and appended
     * to, never replaced, before notifyDataSetChanged is called.
     */
    private final List<ClassHonorMineBean.DataBean> mList = new ArrayList<>();

    private AbPullToRefreshView mPullToRefreshView;

    /**
     * Rows per page, sent as the request's limit.
     */
    private final int LIMIT_SIZE = 10;

    /**
     * Starts at 1 and is sent as the request's start value; page 1 also tells the response handler
     * to replace rather than append.
     */
    private int currentPage = 1;

    /**
     * Stays 0 until a response arrives, so a footer pull before the first successful load takes
     * the all-loaded branch.
     */
    private int maxPage;

    private String mClassId;

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        currentPage = 1;
        doRequest();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: with maxPage 3 and currentPage 2, page 3 is requested; at currentPage 3 the
        // toast shows instead. The footer spinner is stopped here because no request will stop it.
        if (currentPage < maxPage) {
            ++currentPage;
            doRequest();
        } else {
            Tools.showToast("已加载全部数据", getApplicationContext());
            mPullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * Deletes the row at the long-pressed position, then reloads from page 1.
     */
    private void doDel(int position) {
        DelClassHonorReq req = new DelClassHonorReq();
        // The row is looked up through the list view's position, not by indexing mList directly.
        req.id = ((ClassHonorMineBean.DataBean) mListView.getItemAtPosition(position)).getId();
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isComplete, Object result) {
                if (isComplete) {
                    // Reloads from the server instead of removing the row locally, so paging
                    // restarts at page 1.
                    currentPage = 1;
                    doRequest();
                }
            }
        }).request("正在保存...");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both RESULT_OK and a non-null data intent are required; a child that finishes without
        // data triggers no reload.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_HONOR:
                case REQUEST_HONOR_INFO:
                    currentPage = 1;
                    doRequest();
                    break;
            }
        }
    }

    @Override
    public void initView() {
        mClassId = getIntent().getStringExtra(CLASS_ID);
        SharedPreUtil.setStringShared(CLASS_ID, mClassId, this);
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle(getResources().getString(R.string.class_honor_mine));
        mEduBar.setTitleColor(getResources().getColor(R.color.black));
        mEduBar.hideGrayLine();

        mEduBar.mBackButton.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));

        mListView = (UnScrollListView) getView(R.id.listview);
        mListView.setEmptyView(getView(R.id.empty_layout));

        mAdapter = new ClassHonorMineAdapter(this, mList);
        // Delete from the adapter's own control goes by id through doDelete, while a long press
        // goes by position through doDel.
        mAdapter.setOnAttendantDeleteLisener(new ClassHonorMineAdapter.OnAttendantDeleteLisener() {
            @Override
            public void onAttendantDelete(ClassHonorMineBean.DataBean bean) {
                doDelete(bean.getId());
            }
        });
        mListView.setAdapter(mAdapter);

        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.pull_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterLoadListener(this);

        //防止ScrollView自动滚动到底部
        Tools.disableAutoScrollToBottom((ScrollView) getView(R.id.scrollview));

        // Loads the first page as soon as the views are set up.
        doRequest();
    }

    private void doDelete(int id) {
        DelClassHonorReq req = new DelClassHonorReq();
        req.id = id;
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isComplete, Object result) {
                if (isComplete) {
                    ToastUtils.showLongMes(ClassHonorMineActivity.this, "删除成功！");
                    currentPage = 1;
                    doRequest();
                }
            }
        }).request();
    }

    @Override
    public void setView() {

    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ZhuGeUtil.recordUserEvent("查看班级荣誉");
                    // The bean is passed as a JSON string under the "result" extra; any failure
                    // here, such as a bad cast, is caught and a toast is shown instead.
                    ClassHonorMineBean.DataBean bean = (ClassHonorMineBean.DataBean) mListView.getItemAtPosition(position);
                    Intent intent = new Intent(ClassHonorMineActivity.this, ClassHonorInfoActivity.class);
                    intent.putExtra("result", new Gson().toJson(bean));
                    startActivityForResult(intent, REQUEST_HONOR_INFO);
                }catch (Exception e){
                    e.printStackTrace();
                    Tools.showToast("查看详情失败", getApplicationContext());
                }

            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                doDel(position);
                // Returning true consumes the long press, so the item click that opens details is
                // not also delivered.
                return true;
            }
        });
    }

    @Override
    public void doRequest() {
        GetClassHonorMineReq req = new GetClassHonorMineReq();
        req.userId = (app.getLoginInfo().getUserId());
        req.limit = LIMIT_SIZE;
        req.start = currentPage;
        new DoNetWork(this, mHttpConfig, ClassHonorMineResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isComplete, Object result) {
                if (isComplete) {
                    try {
                        ClassHonorMineBean classHonorMineBean = ((ClassHonorMineResult) result).getResult();
                        maxPage = classHonorMineBean.getPageCount();
                        // Page 1 replaces the list; any later page is appended to what is already
                        // shown.
                        if (currentPage == 1) {
                            mList.clear();
                        }
                        // A null data field still updates maxPage and redraws, but adds no rows.
                        if (classHonorMineBean.getData() != null) {
                            mList.addAll(classHonorMineBean.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (currentPage > 1) {
                    --currentPage;
                }
                // Both finish calls are made because doRequest serves header refresh, footer load,
                // deletes and result reloads alike.
                mPullToRefreshView.onHeaderRefreshFinish();
                mPullToRefreshView.onFooterLoadFinish();
            }
        }).request();
    }
}
