/*
 * Shows a paged list of class honors with pull-down refresh and pull-up load-more. The list is
 * backed by a fixed list that the adapter shares. currentPage is the shared paging state. Header
 * refresh and returning from the add or detail screens reset it to 1, while footer load advances
 * it only while it is below the page count from the last response. The response callback clears
 * the list on page 1 and appends on later pages. On failure it steps a later page back so the same
 * page is requested again. The add button is shown according to the "honorAble" flag that
 * ClassCultureActivity saves.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.adapter.ClassHonorAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassHonorBean;
import com.velsavo.android.parent.activity.classlist.model.ClassHonorResult;
import com.velsavo.android.parent.http.reply.GetClassHonorListReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.SharedPreferencesUtil;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.UnScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级荣誉
 */
@ContentViewInject(ContentViewId = R.layout.activity_class_honor)
public class ClassHonorActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    public static final String CLASS_ID = "class_id";

    private static final int REQUEST_ADD_HONOR = 110;

    private static final int REQUEST_HONOR_INFO = 113;

    private EduBar mEduBar;

    private ImageView mImgAdd;

    private UnScrollListView mListView;

    private ClassHonorAdapter mAdapter;

    private AbPullToRefreshView mPullToRefreshView;

    /**
     * The adapter holds this same list instance, so it is cleared and appended in place and never
     * replaced; the change is then announced with notifyDataSetChanged.
     */
    private final List<ClassHonorBean.HonorDataBean> mList = new ArrayList<ClassHonorBean.HonorDataBean>();

    // 数据请求是分页处理，每页10条数据
    private final int LIMIT_SIZE = 10;

    // 分页的页数
    private int currentPage = 1;

    // 分页的最大页数
    private int maxPage;

    // 班级id
    private String mClassId;

    // 我的荣誉
    private TextView mTvMineHonor;

    /**
     * All view binding happens in initView, so this override is empty.
     */
    @Override
    public void setView() {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Resetting to 1 makes the callback clear the old rows before adding the fresh first page.
        currentPage = 1;
        doRequest();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // 若当前页数没有达到最大页数，则继续加载下一页数据
        if (currentPage < maxPage) {
            // For example, with maxPage 3 and currentPage 2, page 3 is requested. A further pull
            // sees 3 < 3 false and shows the toast. Before the first response arrives, maxPage is
            // 0, so a pull-up only shows the toast.
            ++currentPage;
            doRequest();
        } else {
            Tools.showToast("已加载全部数据", ClassHonorActivity.this.getApplicationContext());
            mPullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an intent returns here even with RESULT_OK, so a child screen must
        // return data for the list to reload.
        if (null == data) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_HONOR || requestCode == REQUEST_HONOR_INFO) {
                currentPage = 1;
                doRequest();
            }
        }
    }

    @Override
    public void initView() {
        // 班级id
        mClassId = getIntent().getStringExtra(CLASS_ID);
        // The class id is also saved under the same "class_id" key through SharedPreUtil.
        SharedPreUtil.setStringShared(CLASS_ID, mClassId, this);
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle(getResources().getString(R.string.class_honor));
        mEduBar.setTitleColor(getResources().getColor(R.color.black));
        mEduBar.hideGrayLine();
        mEduBar.mBackButton.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));

        // 班级荣誉list
        mListView = (UnScrollListView) getView(R.id.listview);
        mListView.setEmptyView(getView(R.id.empty_layout));
        mAdapter = new ClassHonorAdapter(ClassHonorActivity.this, mList);
        mListView.setAdapter(mAdapter);

        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.pull_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterLoadListener(this);
        // 添加按钮
        mImgAdd = (ImageView) getView(R.id.img_class_honor_add);
        // 我的荣誉
        mTvMineHonor = (TextView) getView(R.id.tv_class_honor_mine);

        // The add button is visible only when the stored "honorAble" flag equals 1.
        mImgAdd.setVisibility(SharedPreferencesUtil.getInstance().getInt("honorAble") == 1 ? View.VISIBLE : View.GONE);

        // 防止滚到底部
        Tools.disableAutoScrollToBottom((ScrollView) getView(R.id.scrollview));

        doRequest();
    }

    @Override
    public void doRequest() {
        GetClassHonorListReq reply = new GetClassHonorListReq();
        // The list is requested by the logged-in user id rather than mClassId. start carries the
        // page number, not a row offset, with 10 rows per page.
        reply.userId = app.getLoginInfo().getUserId();
        reply.limit = LIMIT_SIZE;
        reply.start = currentPage;
        new DoNetWork(this, mHttpConfig, ClassHonorResult.class, reply,
                new DoNetWork.MsgCallback() {
                    @Override
                    public void onResult(boolean success, Object obj) {
                        if (success) {
                            try {
                                ClassHonorResult result = (ClassHonorResult) obj;
                                ClassHonorBean honorList = result.getResult();
                                // 分页的最大页数
                                maxPage = honorList.getPageCount();
                                // 第一页则清空之前的数据
                                if (currentPage == 1) {
                                    // A failed reload of page 1 skips this clear, so the rows
                                    // already shown stay in place.
                                    mList.clear();
                                }
                                if (honorList.getData() != null) {
                                    mList.addAll(honorList.getData());
                                }
                                mAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (currentPage > 1) {
                            // 加载失败则回退页数，下次上拉重新加载该页
                            --currentPage;
                        }
                        // The callback cannot tell whether a header refresh or a footer load
                        // started the request, so both indicators are stopped.
                        mPullToRefreshView.onHeaderRefreshFinish();
                        mPullToRefreshView.onFooterLoadFinish();
                    }
                }).request();
    }

    @Override
    public void setListener() {

        // 荣誉模板
        mImgAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ClassHonorActivity.this, ClassHonorModelActivity.class);
                // The honor template screen is opened for a result; a RESULT_OK return with data
                // reloads the list from page 1.
                startActivityForResult(intent, REQUEST_ADD_HONOR);
            }
        });

        // 我的荣誉
        mTvMineHonor.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(ClassHonorActivity.this, ClassHonorMineActivity.class);
                startActivity(intent);
            }
        });

        // list每项点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ZhuGeUtil.recordUserEvent("查看班级荣誉");
                    // The clicked row is looked up through the list view by position and cast to
                    // the honor item type.
                    ClassHonorBean.HonorDataBean honorData = (ClassHonorBean.HonorDataBean) mListView.getItemAtPosition(position);
                    Intent intent = new Intent(ClassHonorActivity.this, ClassHonorInfoActivity.class);
                    // The detail screen receives the honor as a JSON string under "result". If it
                    // returns RESULT_OK with data, the list reloads from page 1.
                    intent.putExtra("result", new Gson().toJson(honorData));
                    startActivityForResult(intent, REQUEST_HONOR_INFO);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while preparing the detail screen is logged and reported with a
                    // toast instead of opening the screen.
                    Tools.showToast("查看详情失败", ClassHonorActivity.this.getApplicationContext());
                }

            }
        });

    }

}
