/*
 * Shows a class's milestone events as a paged list with pull-to-refresh and load-more. The title
 * bar fades in as the page scrolls past a header image. requestData fetches page currentPage at
 * LIMIT_SIZE items: page 1 replaces mList and later pages append to it. Each reply updates
 * maxPage, reformats dates and notifies the adapter. Header refresh, footer load and an OK result
 * from the detail screen all feed requestData. Tapping an event opens its detail screen, and
 * tapping an image opens a preview.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.adapter.ClassBigEventAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassBigEvent;
import com.velsavo.android.parent.activity.classlist.model.ClassBigEventResult;
import com.velsavo.android.parent.http.reply.GetClassBigEventReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.android.parent.util.UIUtils;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SharedPreferencesUtil;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.MyScrollView;
import com.velsavo.jujianglibs.widget.UnScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-view header and footer listener and as the scroll listener that drives the
 * title bar.
 */
@ContentViewInject(ContentViewId = R.layout.activity_class_big_event)
public class ClassBigEventActivity extends BaseCompatActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, MyScrollView.ScrollViewListener {
    public static final String CLASS_ID = "class_id";

    /**
     * Request code for the detail screen; an OK result with data reloads from page 1.
     */
    private static final int REQUEST_ADD_BIG_EVENT = 234;

    private TextView mTvTitle, mTvAdd;
    private UnScrollListView mListView;
    private AbPullToRefreshView mPullToRefreshView;
    private ImageView ivHeader;
    private RelativeLayout rlytTitle;
    private MyScrollView scroll;
    /**
     * Scroll distance over which the bar fades. It is 0 until the header has been laid out.
     */
    private int height;

    private ImageView mIvBack;

    /**
     * This list is shared with the adapter and changed in place, so the adapter always sees the
     * current rows.
     */
    private final List<ClassBigEvent.BigEventDataBean> mList = new ArrayList<>();
    private ClassBigEventAdapter mAdapter;

    private String mClassId; //classId
    private final int LIMIT_SIZE = 10;
    /**
     * currentPage is 1-based and is sent as req.start. maxPage comes from the server's page count.
     */
    private int currentPage = 1, maxPage;

    @Override
    public void initBaseView() {
        super.initBaseView();
        mClassId = getIntent().getStringExtra(CLASS_ID);

        mTvTitle = (TextView) getView(R.id.tv_title);
        mListView = (UnScrollListView) getView(R.id.listview);
        scroll = (MyScrollView) getView(R.id.scrollview);

        mListView.setEmptyView(getView(R.id.empty_layout));

        mAdapter = new ClassBigEventAdapter(ClassBigEventActivity.this, mList);
        mListView.setAdapter(mAdapter);

        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.pull_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterLoadListener(this);
        mIvBack = (ImageView) getView(R.id.iv_back);
        mTvAdd = (TextView) getView(R.id.tv_add);
        rlytTitle = (RelativeLayout) getView(R.id.rlyt_title);
        // The add button is visible only when the stored isMaster preference is true.
        mTvAdd.setVisibility(SharedPreferencesUtil.getInstance().getBoolean("isMaster") ? View.VISIBLE : View.GONE);

        View view = LayoutInflater.from(this).inflate(R.layout.header_bigevent, null);
        ivHeader = (ImageView) view.findViewById(R.id.iv_header);
        ivHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        ivHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);   //解除回调，不然该回调会有多次执行
                        // Example: a 600px header at a density where 48dp is 96px gives height
                        // 504. The scroll listener is attached only after this, so onScrollChanged
                        // never uses the initial 0.
                        height = ivHeader.getHeight() - UIUtils.dip2px(ClassBigEventActivity.this, 48);
                        scroll.setScrollViewListener(ClassBigEventActivity.this);
                    }
                });
        // The header takes list position 0. Its item is not a BigEventDataBean, so the item click
        // check below ignores it.
        mListView.addHeaderView(view);
    }

    @Override
    public void initBaseData() {
        super.initBaseData();
        // Only this first load shows a progress dialog; refresh and load-more pass false.
        requestData(true);
        setLisener();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to page 1 makes the callback clear mList before adding the reply.
        currentPage = 1;
        requestData(false);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Loads the next page only while pages remain. With maxPage 3 and currentPage 3, it shows
        // the all-loaded toast and just ends the footer state.
        if (currentPage < maxPage) {
            ++currentPage;
            requestData(false);
        } else {
            Tools.showToast("已加载全部数据", getApplicationContext());
            mPullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * 拉取数据
     */
    private void requestData(boolean showProgress) {
        GetClassBigEventReq req = new GetClassBigEventReq();
        req.classId = mClassId;
        req.limit = LIMIT_SIZE;
        req.start = currentPage;

        new DoNetWork(this, mHttpConfig, ClassBigEventResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isOk, Object result) {
                if (isOk) {
                    try {
                        ClassBigEvent res = ((ClassBigEventResult) result).getResult();
                        maxPage = res.getPageCount();
                        // Page 1 replaces the rows; any later page is appended.
                        if (currentPage == 1) {
                            mList.clear();
                        }

                        if (res.getData() != null) {
                            mList.addAll(res.getData());
                        }

                        // Reformats every item in mList, including items from earlier pages.
                        formatDate();

                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (currentPage > 1) {
                    // A failed load-more rolls the page back, so 2 becomes 1 and the next pull
                    // asks for page 2 again.
                    --currentPage;
                }

                // Both indicators are ended whichever action started the request.
                mPullToRefreshView.onHeaderRefreshFinish();
                mPullToRefreshView.onFooterLoadFinish();
            }
        }).request(showProgress);
    }

    /**
     * 格式化时间
     */
    private void formatDate() {
        for (ClassBigEvent.BigEventDataBean data : mList) {
            if (data != null) {
                // The month/day and year strings both come from recordTime; the adapter is
                // expected to read setUiDate and setUiYear.
                data.setUiDate(DateUtil.changeDateFormat(data.getRecordTime(), "yyyy-MM-dd hh:mm:ss", "MM/dd"));
                data.setUiYear(DateUtil.changeDateFormat(data.getRecordTime(), "yyyy-MM-dd hh:mm:ss", "yyyy年"));
            }
        }
    }

    private void setLisener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj instanceof ClassBigEvent.BigEventDataBean) {
                    ZhuGeUtil.recordUserEvent("查看大事记");

                    ClassBigEvent.BigEventDataBean data = (ClassBigEvent.BigEventDataBean) obj;
                    Intent intent = new Intent(ClassBigEventActivity.this, ClassBigEventDetailActivity.class);
                    intent.putExtra("BigEventData", data);
                    // Started for result so that an OK return from the detail screen reloads the
                    // list.
                    startActivityForResult(intent, REQUEST_ADD_BIG_EVENT);
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnImagePreviewListener(new ClassBigEventAdapter.OnImagePreviewListener() {
            @Override
            public void onImagePreview(int position, List<String> data) {
                Intent intent = new Intent(ClassBigEventActivity.this, PicturePreviewActivity.class);
                intent.putExtra("position", position);
                // The image list is passed as a JSON string together with the tapped index.
                intent.putExtra("return_data", new Gson().toJson(data));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_BIG_EVENT:
                    currentPage = 1;
                    requestData(true);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The bar has three bands. Below 100px it is transparent with white icons and no title.
        // Between 100 and height, alpha is 255*y/height, so y 252 with height 504 gives 127. Past
        // height it is opaque white with black icons. The middle band does not reset the icon or
        // add-button colors.
        if (y < 100) {
            mTvTitle.setVisibility(View.GONE);
            mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_white));
            mTvAdd.setTextColor(getResources().getColor(R.color.white));
            rlytTitle.setBackgroundResource(R.color.transparent);
        } else if (y < height) {
            float scale = (float) y / height;
            int alpha = (int) (255 * scale);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setTextColor(Color.argb(alpha, 0, 0, 0));
            rlytTitle.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            rlytTitle.setBackgroundColor(Color.WHITE);
            mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));
            mTvAdd.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
