/*
 * Shows the photos of one class album in date groups, loaded page by page from the server, with
 * ways to preview and upload photos. initBaseView reads the album extras from the launching intent
 * and binds the header. initBaseData then makes the first request and wires the listeners. Each
 * requestData callback appends photos both to a flat preview list and to per-day groups shown by
 * the adapter, and page 1 resets both lists. OK results from the preview, upload or edit screens
 * set needNotifyUpdate, so doFinish hands RESULT_OK back to the caller. The app bar's collapse
 * state decides whether pull-to-refresh or load-more is active.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.adapter.ClassAlbumPhotoAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumDetailBean;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumDetailResult;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumPhotoItem;
import com.velsavo.android.parent.http.reply.GetClassAlbumPhotoListReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.AppBarStateChangeListener;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.UnScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册
 */
@ContentViewInject(ContentViewId = R.layout.activity_class_album_info)
public class ClassChildAlbumInfoActivity extends BaseCompatActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {


    /**
     * Request codes matched in onActivityResult to tell which screen has returned.
     */
    private static final int REQUEST_EDIT = 278;
    private static final int REQUEST_UPLOAD = 279;
    private static final int REQUEST_PREVIEW = 280;
    /**
     * Intent extra keys read in initBaseView; ALBUM_NAME and ALBUM_DISCRIBE are also read from
     * edit results, and ALBUM_ID is passed on to the upload screen.
     */
    public static final String CLASS_ID = "class_id";
    public static final String CLASS_NAME = "class_name";
    public static final String ALBUM_ID = "album_id";
    public static final String ALBUM_NAME = "album_name";
    public static final String ALBUM_DISCRIBE = "album_discribe";
    public static final String ALBUM_COVER = "album_cover";
    /**
     * Source pattern expected for createTime; it is converted to LIST_TIMEFORMAT so photos taken
     * on the same day get the same group label.
     */
    public static final String SRC_TIMEFORMAT = "yyyy-MM-dd hh:mm:ss";
    public static final String LIST_TIMEFORMAT = "yyyy/MM/dd";
    private String mClassId;
    private String mClassName;
    private String mAlbumId;
    private AbPullToRefreshView mPullToRefreshView;
    private TextView mTvTitle, mTvTitleCenter, mTvDiscribe;
    private ImageView mIvCover, mIvBack;
    private com.velsavo.jujianglibs.widget.UnScrollListView mListView;
    private ClassAlbumPhotoAdapter mAdapter;
    /**
     * Date groups backing the adapter; each item holds the photos whose reformatted createTime
     * equals its time.
     */
    private final List<ClassAlbumPhotoItem> mList = new ArrayList<>();
    //用于预览的数据
    private final List<ClassAlbumDetailBean.DetailsBean.DataBean> mPhotoList = new ArrayList<>();
    //自定义的弹出框
    private PopupWindow pw;
    /**
     * Read from the "album_type" extra with a default of -1, so only an explicit 1 hides the
     * upload button.
     */
    private int mType;//=1时隐藏上传按钮

    private static final int LIMIT_SIZE = 18;//每页展示条数
    /**
     * Sent as req.start, so the server receives a 1-based page number rather than an item offset;
     * it is stepped back when a later page fails.
     */
    private int currentPage = 1;//默认加载第一页，初始位置为1
    /**
     * Taken from pageCount on each successful response; it starts at 0, so a footer load before
     * any response only shows the toast.
     */
    private int maxPage;        //最大页码
    private int maxCount;        //最大条数
    private Button mBtnUpload;

    /**
     * Set by any OK result from the edit, upload or preview screens; doFinish then returns
     * RESULT_OK with the launch intent.
     */
    private boolean needNotifyUpdate;//是否需要更新列表
    private AppBarLayout mAppBarLayout;

    @Override
    public void initBaseView() {
        super.initBaseView();
        mClassId = getIntent().getStringExtra(CLASS_ID);
        mClassName = getIntent().getStringExtra(CLASS_NAME);
        mAlbumId = getIntent().getStringExtra(ALBUM_ID);
        mType = getIntent().getIntExtra("album_type", -1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Toolbar navigation goes through onBackPressed, so the result flag is applied the same
        // way as for the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle = (TextView) getView(R.id.tv_title);
        mTvTitleCenter = (TextView) getView(R.id.tv_title_center);
        mIvCover = (ImageView) getView(R.id.iv_album_cover);
        mTvDiscribe = (TextView) getView(R.id.tv_album_discribe);
        mBtnUpload = (Button) getView(R.id.btn_upload_photo);
        mListView = (com.velsavo.jujianglibs.widget.UnScrollListView) getView(R.id.listview);
        // The empty layout shows while the adapter has no date groups.
        mListView.setEmptyView(getView(R.id.empty_layout));
        mAdapter = new ClassAlbumPhotoAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.pull_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterLoadListener(this);
        mIvBack = (ImageView) getView(R.id.iv_back);
        mAppBarLayout = (AppBarLayout) getView(R.id.appbar_layout);

        Tools.disableAutoScrollToBottom((ScrollView) getView(R.id.scrollview));

        // Both titles get the album name; the app bar listener shows only one of them at a time.
        mTvTitle.setText(getIntent().getStringExtra(ALBUM_NAME));
        mTvTitleCenter.setText(getIntent().getStringExtra(ALBUM_NAME));
        mTvDiscribe.setText(getIntent().getStringExtra(ALBUM_DISCRIBE));
        // The cover extra goes through Tools.getCommpleteAddress before loading; onActivityResult
        // does the same for a changed cover.
        ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(getIntent().getStringExtra(ALBUM_COVER)), mIvCover);


        if (mType == 1) {
            mBtnUpload.setVisibility(View.GONE);
        } else {
            mBtnUpload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initBaseData() {
        super.initBaseData();
        // The first load passes true to request(); refreshes and paging pass false.
        requestData(true);
        setLisener();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Going back to page 1 makes the callback clear both lists before it refills them.
        currentPage = 1;
        requestData(false);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // With maxPage 3 and currentPage 3, no request is made, so the footer must be finished
        // here or its loading state would stay.
        if (currentPage < maxPage) {
            currentPage++;
            requestData(false);
        } else {
            Tools.showToast("已加载全部数据", getApplicationContext());
            mPullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * 获取班级相册照片列表
     */
    private void requestData(boolean shouldShow) {
        GetClassAlbumPhotoListReq req = new GetClassAlbumPhotoListReq();
        req.albumId = mAlbumId;
        req.limit = LIMIT_SIZE;
        req.start = currentPage;
        new DoNetWork(this, mHttpConfig, ClassAlbumDetailResult.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean flag, Object data) {
                if (flag) {
                    try {
                        ClassAlbumDetailResult response = (ClassAlbumDetailResult) data;
                        ClassAlbumDetailBean result = response.getResult();
                        // Page count and total are refreshed on every successful response, so
                        // paging follows the latest server figures.
                        maxPage = result.getDetails().getPageCount();
                        maxCount = result.getDetails().getTotal();

                        // Only page 1 clears the lists; later pages append to the groups already
                        // shown.
                        if (currentPage == 1) {
                            mPhotoList.clear();
                            mList.clear();
                        }
                        if (result.getDetails().getData() != null) {
                            for (int i = 0; i < result.getDetails().getData().size(); i++) {
                                ClassAlbumDetailBean.DetailsBean.DataBean bean = result.getDetails().getData().get(i);
                                // Photos without a createTime are skipped entirely, so they appear
                                // neither in a group nor in preview.
                                if (bean != null && !TextUtils.isEmpty(bean.getCreateTime())) {
                                    // position is the bean's index in mPhotoList and runs on
                                    // across pages: 18 photos on page 1 get 0 to 17, and page 2
                                    // starts at 18.
                                    if (mPhotoList.size() == 0) {
                                        bean.setPosition(0);
                                    } else {
                                        bean.setPosition(mPhotoList.get(mPhotoList.size() - 1).getPosition() + 1);
                                    }
                                    mPhotoList.add(bean);
                                    String dateString;
                                    try {
                                        // If the date cannot be converted, the raw string is kept
                                        // as the label, so such photos still get a group of their
                                        // own.
                                        dateString = DateUtil.changeDateFormat(bean.getCreateTime(), SRC_TIMEFORMAT, LIST_TIMEFORMAT);
                                    } catch (Exception e) {
                                        dateString = bean.getCreateTime();
                                        e.printStackTrace();
                                    }
                                    // The bean is changed in place, so the same object in
                                    // mPhotoList and in its group carries the reformatted date.
                                    bean.setCreateTime(dateString);
                                    // Only the last group is compared, so photos of one day join a
                                    // single group only when they arrive one after another; a day
                                    // that comes back later starts a new group.
                                    if (mList.size() > 0) {
                                        ClassAlbumPhotoItem item = mList.get(mList.size() - 1);
                                        if (bean.getCreateTime().equals(item.getTime())) {
                                            if (item.getPhotos() == null) {
                                                item.setPhotos(new ArrayList<ClassAlbumDetailBean.DetailsBean.DataBean>());
                                            }
                                            item.getPhotos().add(bean);
                                        } else {
                                            item = new ClassAlbumPhotoItem();
                                            item.setTime(bean.getCreateTime());
                                            if (item.getPhotos() == null) {
                                                item.setPhotos(new ArrayList<ClassAlbumDetailBean.DetailsBean.DataBean>());
                                            }
                                            item.getPhotos().add(bean);
                                            mList.add(item);
                                        }
                                    } else {
                                        ClassAlbumPhotoItem item = new ClassAlbumPhotoItem();
                                        item.setTime(bean.getCreateTime());
                                        if (item.getPhotos() == null) {
                                            item.setPhotos(new ArrayList<ClassAlbumDetailBean.DetailsBean.DataBean>());
                                        }
                                        item.getPhotos().add(bean);
                                        mList.add(item);
                                    }
                                }
                            }
                        }
                        // Any exception while parsing is logged, and the finish calls below still
                        // run.
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (currentPage > 1) {
                    currentPage--;
                }
                // Both finish calls run on every response, since the request may have come from
                // either gesture.
                mPullToRefreshView.onHeaderRefreshFinish();
                mPullToRefreshView.onFooterLoadFinish();

            }
        }).request(shouldShow);
    }

    private void setLisener() {
        // The back icon calls doFinish directly, which sets the result and finishes without going
        // through onBackPressed.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        mAdapter.setOnPhotoPreviewListener(new ClassAlbumPhotoAdapter.OnPhotoPreviewListener() {
            @Override
            public void onPhotoPreview(ClassAlbumDetailBean.DetailsBean.DataBean dataBean) {
                if (dataBean != null) {
                    ZhuGeUtil.recordUserEvent("查看照片");
                    Intent intent = new Intent(ClassChildAlbumInfoActivity.this, ClassPhotoPreviewActivity.class);
                    intent.putExtra("position", dataBean.getPosition());
                    // "position" indexes this JSON list, which holds every photo loaded so far
                    // across all groups, so preview can page through all of them.
                    intent.putExtra("data", new Gson().toJson(mPhotoList));
                    startActivityForResult(intent, REQUEST_PREVIEW);
                }

            }
        });

        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadPhoto();
            }
        });

        // Only one gesture is active at a time: pull-to-refresh when expanded, load-more when
        // collapsed, and neither while the bar is partly scrolled.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                //防止页面没有初始化就回调
                if (mPullToRefreshView == null) {
                    return;
                }
                // Expanded: the centered title and the white back arrow sit over the cover image.
                if (state == State.EXPANDED) {
                    mPullToRefreshView.setLoadMoreEnable(false);
                    mPullToRefreshView.setPullRefreshEnable(true);
                    mTvTitle.setVisibility(View.GONE);
                    mTvTitleCenter.setVisibility(View.VISIBLE);
                    mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_white));
                } else if (state == State.COLLAPSED) {
                    //设置底部加载可以用
                    mPullToRefreshView.setLoadMoreEnable(true);
                    //设置顶部下拉刷新不能用
                    mPullToRefreshView.setPullRefreshEnable(false);
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvTitleCenter.setVisibility(View.GONE);
                    mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));
                } else {
                    //设置底部加载不能用
                    mPullToRefreshView.setLoadMoreEnable(false);
                    //设置顶部下拉刷新不能用
                    mPullToRefreshView.setPullRefreshEnable(false);
                    // With a scroll range of 500, 500 * 4 / 5 = 400, so an offset of -400 or
                    // beyond already switches to the toolbar title and the black arrow.
                    int scrollRange = appBarLayout.getTotalScrollRange();
                    if (Math.abs(i) >= scrollRange * 4 / 5) {
                        mTvTitle.setVisibility(View.VISIBLE);
                        mTvTitleCenter.setVisibility(View.GONE);
                        mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));
                    } else {
                        mTvTitle.setVisibility(View.GONE);
                        mTvTitleCenter.setVisibility(View.VISIBLE);
                        mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_white));
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK or carry no data are ignored, so the update flag stays
        // unchanged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                // Editing only updates the header text; the photo list is not reloaded.
                case REQUEST_EDIT:
                    mTvTitle.setText(data.getStringExtra(ALBUM_NAME));
                    mTvTitleCenter.setText(data.getStringExtra(ALBUM_NAME));
                    mTvDiscribe.setText(data.getStringExtra(ALBUM_DISCRIBE));
                    needNotifyUpdate = true;
                    break;
                //上传照片返回
                case REQUEST_UPLOAD:
                    // After an upload the list reloads from page 1 so the new photos appear.
                    needNotifyUpdate = true;
                    currentPage = 1;
                    requestData(true);
                    break;
                case REQUEST_PREVIEW:
                    // Any OK preview result marks an update, even when nothing was deleted.
                    needNotifyUpdate = true;
                    //删除照片返回,刷新列表
                    if (data.getBooleanExtra("del", false)){
                        currentPage = 1;
                        requestData(true);
                    }
                    // A new cover, if one is returned, is applied whether or not a photo was
                    // deleted.
                    String cover = data.getStringExtra("cover");
                    if (!TextUtils.isEmpty(cover)) {
                        ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(cover), mIvCover);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 上传照片
     */
    private void doUploadPhoto() {
        Intent intent = new Intent(ClassChildAlbumInfoActivity.this, ClassAlbumPhotoUploadActivity.class);
        // Only the album id is passed; the upload screen's OK result triggers the reload above.
        intent.putExtra(ALBUM_ID, mAlbumId);
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    @Override
    public void onBackPressed() {
        // doFinish sets the result and calls finish before super handles the back press.
        doFinish();
        super.onBackPressed();
    }

    private void doFinish() {
        // When nothing changed, no result is set here, so the caller does not receive RESULT_OK.
        if (needNotifyUpdate){
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }
}
