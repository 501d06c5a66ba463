/*
 * Shows one album: its photos, loaded page by page from the server and grouped under date
 * headings, and its sub-albums, which come from the first page only. A pull-down refresh resets to
 * page 1, and a footer load moves to the next page. Both end in requestData, whose callback
 * rebuilds the two flat lists behind the adapters. The collapsing app bar decides which of those
 * two gestures is enabled and swaps the title and back icon. Results from the preview and upload
 * screens can trigger a reload and set needNotifyUpdate. When that flag is set, doFinish returns
 * RESULT_OK to the caller.
 */
package com.velsavo.android.parent.activity.classlist;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.adapter.ClassAlbumPhotoAdapter;
import com.velsavo.android.parent.activity.classlist.adapter.ClassChildAlbumAdapter;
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
import com.velsavo.jujianglibs.util.SharedPreferencesUtil;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.UnScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册详情页
 */
@ContentViewInject(ContentViewId = R.layout.activity_class_album_info)
public class ClassAlbumInfoActivity extends BaseCompatActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Extra keys shared with the screen that opens this one and with the screens this one opens,
     * so the same strings must be used on both sides.
     */
    public static final String CLASS_ID = "class_id";
    public static final String CLASS_NAME = "class_name";
    /**
     * The format has no time part, so photos from the same day get equal strings and land in one
     * group.
     */
    public static final String LIST_TIMEFORMAT = "yyyy/MM/dd";
    public static final String ALBUM_ID = "album_id";
    public static final String ALBUM_NAME = "album_name";
    public static final String ALBUM_DISCRIBE = "album_discribe";
    public static final String ALBUM_COVER = "album_cover";
    public static final String ALBUM_TYPE = "album_type";
    /**
     * Source format handed to DateUtil when converting each photo's createTime to LIST_TIMEFORMAT.
     */
    public static final String SRC_TIMEFORMAT = "yyyy-MM-dd hh:mm:ss";

    /**
     * Request codes that onActivityResult uses to tell which started screen has returned.
     */
    private static final int REQUEST_EDIT = 278;
    private static final int REQUEST_UPLOAD = 279;
    private static final int REQUEST_PREVIEW = 280;
    private String mClassId;
    private String mClassName;
    private String mAlbumId;

    private TextView mTvTitle;
    private TextView mTvTitleCenter;
    private ImageView mIvBack;
    private ImageView mIvCover;
    private TextView mTvDiscribe;
    private Button mBtnUpload;
    private UnScrollListView mListView;
    private UnScrollListView mChildListView;
    private AbPullToRefreshView mPullToRefreshView;
    private AppBarLayout mAppBarLayout;

    private ClassAlbumPhotoAdapter mAdapter;
    private ClassChildAlbumAdapter mChildAdapter;
    /**
     * Grouped rows shown by mAdapter, one ClassAlbumPhotoItem per run of consecutive photos with
     * the same formatted date.
     */
    private final List<ClassAlbumPhotoItem> mList = new ArrayList<>();
    private List<ClassAlbumDetailBean.ChildAlbumListBean> mChildList = new ArrayList<>();
    /**
     * Flat list of every loaded photo in load order, where each photo's position equals its index;
     * it is serialized whole for the preview screen.
     */
    private final List<ClassAlbumDetailBean.DetailsBean.DataBean> mPhotoList = new ArrayList<>();


    /**
     * Page count from the last successful response. It stays 0 until one arrives, so a footer load
     * before then only shows the "all loaded" toast.
     */
    private int maxPage;
    /**
     * Page size sent as the request's limit.
     */
    private final int LIMIT_SIZE = 18;
    /**
     * Page number, starting at 1, sent as the request's start; page 1 also means "replace the
     * lists" in the callback.
     */
    private int currentPage = 1;
    private int maxCount;
    private PopupWindow pw;
    /**
     * Set when a returning screen reports a change; doFinish reads it to decide whether to return
     * RESULT_OK.
     */
    private boolean needNotifyUpdate;

    @Override
    public void initBaseView() {
        super.initBaseView();
        mClassId = getIntent().getStringExtra(CLASS_ID);
        mClassName = getIntent().getStringExtra(CLASS_NAME);
        mAlbumId = getIntent().getStringExtra(ALBUM_ID);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up indicator is off; the toolbar navigation click is routed to onBackPressed
        // instead, which also sets the result.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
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
        mListView = (UnScrollListView) getView(R.id.listview);
        mChildListView = (UnScrollListView) getView(R.id.child_listview);
        // The empty layout shows while the grouped list has no rows, including before the first
        // response.
        mListView.setEmptyView(getView(R.id.empty_layout));
        mAdapter = new ClassAlbumPhotoAdapter(this, mList);
        mChildAdapter = new ClassChildAlbumAdapter(this, mChildList);
        mListView.setAdapter(mAdapter);
        mChildListView.setAdapter(mChildAdapter);
        // Opens a sub-album with its fields as extras, including ALBUM_TYPE. It is started without
        // a request code, so changes made there never reach onActivityResult here. Any exception,
        // such as a failed cast, is only logged.
        mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    ZhuGeUtil.recordUserEvent("查看相册");
                    ClassAlbumDetailBean.ChildAlbumListBean item = (ClassAlbumDetailBean.ChildAlbumListBean) mChildListView.getItemAtPosition((int) position);
                    Intent intent = new Intent(ClassAlbumInfoActivity.this, ClassChildAlbumInfoActivity.class);
                    intent.putExtra(CLASS_ID, mClassId);
                    intent.putExtra(CLASS_NAME, mClassName);
                    intent.putExtra(ALBUM_ID, String.valueOf(item.getId()));
                    intent.putExtra(ALBUM_NAME, item.getName());
                    intent.putExtra(ALBUM_DISCRIBE, item.getRemark());
                    intent.putExtra(ALBUM_COVER, item.getConver());
                    intent.putExtra(ALBUM_TYPE, item.getType());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.pull_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterLoadListener(this);
        mIvBack = (ImageView) getView(R.id.iv_back);
        mAppBarLayout = (AppBarLayout) getView(R.id.appbar_layout);
        ScrollView sv = (ScrollView) getView(R.id.scrollview);
        Tools.disableAutoScrollToBottom(sv);
        // The header is filled from the launch extras at once, so it shows before any network
        // reply.
        mTvTitle.setText(getIntent().getStringExtra(ALBUM_NAME));
        mTvTitleCenter.setText(getIntent().getStringExtra(ALBUM_NAME));
        mTvDiscribe.setText(getIntent().getStringExtra(ALBUM_DISCRIBE));
        ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(getIntent().getStringExtra(ALBUM_COVER)), mIvCover);

        // The upload button is visible only when the stored "albumAble" value is exactly 1.
        if (SharedPreferencesUtil.getInstance().getInt("albumAble") == 1) {
            mBtnUpload.setVisibility(View.VISIBLE);
        } else {
            mBtnUpload.setVisibility(View.GONE);
        }
    }

    @Override
    public void initBaseData() {
        super.initBaseData();
        // The first load passes true to DoNetWork.request; refresh and paging pass false.
        requestData(true);
        setLisener();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to page 1 makes the callback clear both lists and the sub-albums before adding
        // the fresh page.
        currentPage = 1;
        requestData(false);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: with maxPage 3 and currentPage 3, no request is sent; the toast shows and the
        // footer spinner is closed here, because no callback will close it.
        if (currentPage >= maxPage) {
            Tools.showToast("已加载全部数据", getApplicationContext());
            mPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // The page is advanced before the request; if the request fails, the callback steps it
        // back so the next footer load retries the same page.
        currentPage++;
        requestData(false);
    }

    /**
     * Sends albumId, limit and start=currentPage. The callback updates paging bounds, appends the
     * page's photos to mPhotoList and mList, and refreshes both adapters.
     */
    private void requestData(boolean isFirst) {
        GetClassAlbumPhotoListReq req = new GetClassAlbumPhotoListReq();
        req.albumId = mAlbumId;
        req.limit = LIMIT_SIZE;
        req.start = currentPage;
        new DoNetWork(this, mHttpConfig, ClassAlbumDetailResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object message) {
                if (success) {
                    try {
                        ClassAlbumDetailResult result = (ClassAlbumDetailResult) message;
                        ClassAlbumDetailBean classAlbumDetailBean = result.getResult();
                        // Paging bounds are refreshed from every successful page, not just the
                        // first.
                        maxPage = classAlbumDetailBean.getDetails().getPageCount();
                        maxCount = classAlbumDetailBean.getDetails().getTotal();
                        // Lists are cleared only for page 1. Later pages append to what is already
                        // loaded. The child album list is taken from the page 1 response only.
                        if (currentPage == 1) {
                            mPhotoList.clear();
                            mList.clear();
                            mChildList.clear();
                        }
                        if (currentPage == 1 && classAlbumDetailBean.getChildAlbumList() != null) {
                            mChildList.addAll(classAlbumDetailBean.getChildAlbumList());
                        }

                        if (classAlbumDetailBean.getDetails().getData() != null) {
                            for (int i = 0; i < classAlbumDetailBean.getDetails().getData().size(); i++) {
                                ClassAlbumDetailBean.DetailsBean.DataBean photoItem = classAlbumDetailBean.getDetails().getData().get(i);
                                // Photos that are null or have no createTime are dropped entirely,
                                // so they take no position and never appear in the preview list.
                                if (photoItem == null || TextUtils.isEmpty(photoItem.getCreateTime())) {
                                    continue;
                                }
                                // Positions run on across pages. Example: if page 1 keeps 18
                                // photos numbered 0 to 17, the first kept photo of page 2 becomes
                                // 18, which matches its index in mPhotoList.
                                if (mPhotoList.size() == 0) {
                                    photoItem.setPosition(0);
                                } else {
                                    photoItem.setPosition(mPhotoList.get(mPhotoList.size() - 1).getPosition() + 1);
                                }
                                mPhotoList.add(photoItem);
                                String timeStr;
                                // If the date can't be parsed, the raw createTime is kept, so that
                                // photo is grouped by its unformatted string.
                                try {
                                    timeStr = DateUtil.changeDateFormat(photoItem.getCreateTime(), SRC_TIMEFORMAT, LIST_TIMEFORMAT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    timeStr = photoItem.getCreateTime();
                                }
                                // The bean itself is overwritten, so mPhotoList and the JSON sent
                                // to preview carry the formatted date.
                                photoItem.setCreateTime(timeStr);
                                // Only the last group is compared. Consecutive same-day photos
                                // join it, even across a page boundary, while a day that returns
                                // after a different one starts a new group.
                                if (mList.size() > 0) {
                                    ClassAlbumPhotoItem lastItem = mList.get(mList.size() - 1);
                                    if (photoItem.getCreateTime().equals(lastItem.getTime())) {
                                        if (lastItem.getPhotos() == null) {
                                            lastItem.setPhotos(new ArrayList<ClassAlbumDetailBean.DetailsBean.DataBean>());
                                        }
                                        lastItem.getPhotos().add(photoItem);
                                    } else {
                                        ClassAlbumPhotoItem newItem = new ClassAlbumPhotoItem();
                                        newItem.setTime(photoItem.getCreateTime());
                                        if (newItem.getPhotos() == null) {
                                            newItem.setPhotos(new ArrayList<ClassAlbumDetailBean.DetailsBean.DataBean>());
                                        }
                                        newItem.getPhotos().add(photoItem);
                                        mList.add(newItem);
                                    }
                                } else {
                                    ClassAlbumPhotoItem newItem = new ClassAlbumPhotoItem();
                                    newItem.setTime(photoItem.getCreateTime());
                                    if (newItem.getPhotos() == null) {
                                        newItem.setPhotos(new ArrayList<ClassAlbumDetailBean.DetailsBean.DataBean>());
                                    }
                                    newItem.getPhotos().add(photoItem);
                                    mList.add(newItem);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mChildAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (currentPage > 1) {
                    currentPage--;
                }
                // Both indicators are closed on every outcome, since either gesture may have
                // started this request.
                mPullToRefreshView.onHeaderRefreshFinish();
                mPullToRefreshView.onFooterLoadFinish();
            }
        }).request(isFirst);
    }

    private void setLisener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        // Preview gets the tapped photo's position and the full mPhotoList as JSON; the position
        // is the index into that JSON array.
        mAdapter.setOnPhotoPreviewListener(new ClassAlbumPhotoAdapter.OnPhotoPreviewListener() {
            @Override
            public void onPhotoPreview(ClassAlbumDetailBean.DetailsBean.DataBean photo) {
                if (photo != null) {
                    ZhuGeUtil.recordUserEvent("查看照片");
                    Intent intent = new Intent(ClassAlbumInfoActivity.this, ClassPhotoPreviewActivity.class);
                    intent.putExtra("position", photo.getPosition());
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
        // Pull-to-refresh works only when fully expanded and load-more only when fully collapsed,
        // so the two gestures never compete with the app bar's own scrolling.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int persent) {
                if (mPullToRefreshView == null) {
                    return;
                }
                if (state == State.EXPANDED) {
                    //expanded
                    mPullToRefreshView.setLoadMoreEnable(false);
                    mPullToRefreshView.setPullRefreshEnable(true);
                    mTvTitle.setVisibility(View.GONE);
                    mTvTitleCenter.setVisibility(View.VISIBLE);
                    mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_white));
                } else if (state == State.COLLAPSED) {
                    //collapsed
                    mPullToRefreshView.setLoadMoreEnable(true);
                    mPullToRefreshView.setPullRefreshEnable(false);
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvTitleCenter.setVisibility(View.GONE);
                    mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));
                } else {
                    //internediate
                    mPullToRefreshView.setLoadMoreEnable(false);
                    mPullToRefreshView.setPullRefreshEnable(false);
                    // The toolbar title and black arrow switch on at four fifths of the scroll
                    // range. Example: range 500 gives a threshold of 400, so offset 420 shows
                    // mTvTitle and offset 300 keeps the centered title; abs makes the sign of the
                    // reported offset irrelevant.
                    int size = appBarLayout.getTotalScrollRange();
                    int offset = Math.abs(persent);
                    if (offset >= size * 4 / 5) {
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
        // Results without data or not RESULT_OK are ignored, including a cancelled preview.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only the header texts are updated from the returned extras; no reload is made.
                case REQUEST_EDIT:
                    mTvTitle.setText(data.getStringExtra(ALBUM_NAME));
                    mTvTitleCenter.setText(data.getStringExtra(ALBUM_NAME));
                    mTvDiscribe.setText(data.getStringExtra(ALBUM_DISCRIBE));
                    needNotifyUpdate = true;
                    break;
                // After an upload, the album is reloaded from page 1 so new photos appear in their
                // groups.
                case REQUEST_UPLOAD:
                    needNotifyUpdate = true;
                    currentPage = 1;
                    requestData(true);
                    break;
                case REQUEST_PREVIEW:
                    needNotifyUpdate = true;
                    // Any OK preview result marks an update. A "del" flag forces a reload from
                    // page 1, and a non-empty "cover" replaces the header image without a reload.
                    if (data.getBooleanExtra("del", false)) {
                        currentPage = 1;
                        requestData(true);
                    }
                    String cover = data.getStringExtra("cover");
                    if (!TextUtils.isEmpty(cover)) {
                        ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(cover), mIvCover);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void doUploadPhoto() {
        Intent intent = new Intent(this, ClassAlbumPhotoUploadActivity.class);
        intent.putExtra(ALBUM_ID, mAlbumId);
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    /**
     * doFinish sets the result and calls finish before super runs, so the caller gets RESULT_OK
     * whichever way the user leaves.
     */
    @Override
    public void onBackPressed() {
        doFinish();
        super.onBackPressed();
    }

    private void doFinish() {
        if (needNotifyUpdate) {
            // The launching intent is returned as data so the caller's non-null data check passes.
            setResult(Activity.RESULT_OK, getIntent());
        }
        finish();
    }


}
