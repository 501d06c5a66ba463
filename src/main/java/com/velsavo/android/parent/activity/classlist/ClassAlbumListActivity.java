/*
 * Lists the albums of one class from a single unpaged request; pull-down refresh repeats that
 * request and replaces the list. Tapping an album opens ClassAlbumInfoActivity for a result. When
 * that screen comes back with RESULT_OK and data, the list reloads and needNotifyUpdate is set, so
 * this screen in turn returns RESULT_OK to its own caller. The base class drives setup: setView
 * builds the views first, then initView starts the first load and wires the listeners.
 */
package com.velsavo.android.parent.activity.classlist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.adapter.ClassAlbumAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumInfo;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumInfoResult;
import com.velsavo.android.parent.http.reply.GetClassAlbumListReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.UnScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册列表页
 */
@ContentViewInject(ContentViewId = R.layout.activity_class_album_list)
public class ClassAlbumListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Keys read from the launching intent; they hold the same strings as ClassAlbumInfoActivity's
     * keys, which are used when passing them on.
     */
    public static final String CLASS_ID = "class_id";
    public static final String CLASS_NAME = "class_name";
    /**
     * All three codes are handled the same way in onActivityResult.
     */
    private static final int REQUEST_ADD_ALBUM = 245;
    private static final int REQUEST_SET_BANNER = 246;
    private static final int REQUEST_ALBUM_INFO = 247;
    private UnScrollListView mListView;
    private ClassAlbumAdapter mAdapter;

    private EduBar mEduBar;
    private LinearLayout mLlSetBanner;

    private final List<ClassAlbumInfo> mList = new ArrayList<>();
    private String mClassId;
    private String mClassName;
    private AbPullToRefreshView mPullToRefreshView;
    private boolean needNotifyUpdate;

    @Override
    public void setView() {
        mClassId = getIntent().getStringExtra(CLASS_ID);
        mClassName = getIntent().getStringExtra(CLASS_NAME);
        mEduBar = new EduBar(8, this);
        mEduBar.hideGrayLine();
        mEduBar.setTitle(getResources().getString(R.string.class_album_title));
        mEduBar.setTitleColor(getResources().getColor(R.color.black));
        // The "add" button is styled here but hidden later in this method, as is the banner row,
        // so only back and the title stay active.
        mEduBar.mBackButton.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));
        mEduBar.mComplete.setText(getResources().getString(R.string.class_album_add));
        mEduBar.mComplete.setTextColor(getResources().getColor(R.color.black));
        mLlSetBanner = (LinearLayout) getView(R.id.ll_set_banner);
        mLlSetBanner.setVisibility(View.GONE);
        mListView = (UnScrollListView) getView(R.id.listview);
        mListView.setEmptyView(getView(R.id.empty_layout));
        mAdapter = new ClassAlbumAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.pull_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Load-more is off because one response carries the whole album list.
        mPullToRefreshView.setLoadMoreEnable(false);
        mEduBar.mComplete.setVisibility(View.GONE);
        mLlSetBanner.setVisibility(View.GONE);
        ScrollView sv = (ScrollView) getView(R.id.scrollview);
        Tools.disableAutoScrollToBottom(sv);

    }

    @Override
    public void doRequest() {
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        // The first load passes true to DoNetWork.request; refresh passes false.
        requestData(true);
        setLisener();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A refresh re-sends the same request; there is no page state to reset.
        requestData(false);
    }

    private void requestData(boolean isFirst) {
        GetClassAlbumListReq req = new GetClassAlbumListReq();
        req.classId = mClassId;
        new DoNetWork(this, mHttpConfig, ClassAlbumInfoResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object message) {
                if (success) {
                    try {
                        ClassAlbumInfoResult result = (ClassAlbumInfoResult) message;
                        // Clearing first means each response replaces the list. A null result
                        // leaves it empty, which brings up the empty layout.
                        mList.clear();
                        if (result.getResult() != null) {
                            mList.addAll(result.getResult());
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both indicators are closed on success and on failure.
                mPullToRefreshView.onHeaderRefreshFinish();
                mPullToRefreshView.onFooterLoadFinish();
            }
        }).request(isFirst);
    }

    private void setLisener() {
        mEduBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        // Album fields are passed under ClassAlbumInfoActivity's keys. ALBUM_TYPE is not sent from
        // here, so that screen reads no type. Any exception is only logged.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ZhuGeUtil.recordUserEvent("查看相册");
                    ClassAlbumInfo item = (ClassAlbumInfo) mListView.getItemAtPosition((int) position);
                    Intent intent = new Intent(ClassAlbumListActivity.this, ClassAlbumInfoActivity.class);
                    intent.putExtra(ClassAlbumInfoActivity.CLASS_ID, mClassId);
                    intent.putExtra(ClassAlbumInfoActivity.CLASS_NAME, mClassName);
                    intent.putExtra(ClassAlbumInfoActivity.ALBUM_ID, String.valueOf(item.getId()));
                    intent.putExtra(ClassAlbumInfoActivity.ALBUM_NAME, item.getName());
                    intent.putExtra(ClassAlbumInfoActivity.ALBUM_DISCRIBE, item.getRemark());
                    intent.putExtra(ClassAlbumInfoActivity.ALBUM_COVER, item.getConver());
                    startActivityForResult(intent, REQUEST_ALBUM_INFO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned RESULT_OK with data reloads the list and marks this screen as changed for its
        // own caller.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ALBUM_INFO:
                case REQUEST_ADD_ALBUM:
                case REQUEST_SET_BANNER:
                    requestData(true);
                    needNotifyUpdate = true;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * doFinish sets the result and finishes first, so the result is in place before super runs.
     */
    @Override
    public void onBackPressed() {
        doFinish();
        super.onBackPressed();
    }

    /**
     * Returns the launching intent as data, and only when a returning screen reported a change.
     */
    private void doFinish() {
        if (needNotifyUpdate) {
            setResult(Activity.RESULT_OK, getIntent());
        }
        finish();
    }

}
