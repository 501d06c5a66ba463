/*
 * Shows class album photos, passed in as a JSON list, in a full-screen pager. For each photo it
 * shows the uploader, the upload date and the description. The delete button appears only on
 * photos uploaded by the signed-in user. initView builds one TouchImageView per photo in
 * mImageViews, parallel to mPhotos, and the pager adapter loads each photo's URL into the view at
 * the same index. mPosition tracks the selected page; it drives the counter, the info panel and
 * which photo the delete button targets. After any delete response, success or not, doFinish
 * returns RESULT_OK with IS_DEL and COVER extras, and the screen closes itself once the last photo
 * is removed.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumPhotoInfo;
import com.velsavo.android.parent.http.reply.DelClassAlbumPhotoReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.widget.ExtendedViewPager;
import com.velsavo.jujianglibs.widget.TouchImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.class_photo_preview_activity)
public class ClassPhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TextView mTvTime, mTvDiscribe;
    private TextView mTvSetCover;
    private RelativeLayout mRlBottom;
    private ImageView mIvDicribe;
    private TextView mTvPageCount;
    private ImageView mIvDel;
    private ImageView mIvBack;

    public static final String IS_DEL = "del";
    public static final String POSITION_NAME = "position";
    public static final String COVER = "cover";
    public static final String DATA = "data";
    private String mCoverUrl;

    public static final String SRC_TIMEFORMAT = "yyyy/MM/dd";              //服务器返回格式
    public static final String OUT_TIMEFORMAT = "yyyy年MM月dd日上传";       //转换后格式
    public static final String IS_MASTER = "is_master";

    /**
     * This is also the index the delete button acts on; it starts from the POSITION_NAME extra, or
     * 0 if that is absent.
     */
    private int mPosition;                                      //用来录制删除或移动了ViewPager做的修改
    private boolean isDelete;                                   //记录列表中是否做过删除操作

    private boolean isMaster;


    /**
     * One view per photo is created in initView. The pager adapter reuses these by index instead
     * of creating views on demand.
     */
    private final List<TouchImageView> mImageViews = new ArrayList<>();
    private final List<ClassAlbumPhotoInfo> mPhotos = new ArrayList<>();
    /**
     * Set by any delete response; doFinish sets a result only when this is true.
     */
    private boolean needNotifyUpdate = false;
    private ViewPagerAdapter mAdapter;

    private ExtendedViewPager viewPager;

    @Override
    public void setView() {
        isMaster = getIntent().getBooleanExtra(IS_MASTER, false);
        viewPager = (ExtendedViewPager) getView(R.id.viewpager_pic);
        // Page changes go to onPageSelected, which keeps mPosition, the counter and the info panel
        // in step.
        viewPager.addOnPageChangeListener(this);

        mIvBack = (ImageView) getView(R.id.iv_back);
        mTvSetCover = (TextView) getView(R.id.tv_set_cover);
        mTvDiscribe = (TextView) getView(R.id.tv_discribe);
        mTvTime = (TextView) getView(R.id.tv_time);
        mRlBottom = (RelativeLayout) getView(R.id.rl_bottom);
        mIvDicribe = (ImageView) getView(R.id.iv_discribe);
        mTvPageCount = (TextView) getView(R.id.tv_viewpager_page);
        mIvDel = (ImageView) getView(R.id.iv_viewpager_del);
        initListener();
    }

    @Override
    public void initView() {
        String data = getIntent().getStringExtra(DATA);
        mPosition = getIntent().getIntExtra(POSITION_NAME, 0);
        // A missing or empty DATA extra leaves the pager with no adapter and no photo info.
        if (!TextUtils.isEmpty(data)) {
            List<ClassAlbumPhotoInfo> photos = new Gson().fromJson(data, new TypeToken<List<ClassAlbumPhotoInfo>>() {
            }.getType());
            if (photos != null) {
                mPhotos.addAll(photos);
            }
            // An empty parsed list returns before any views or adapter are created.
            if (mPhotos == null || mPhotos.size() == 0) {
                return;
            }
            for (int i = 0; i < mPhotos.size(); i++) {
                TouchImageView imageView = new TouchImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT)
                );
                mImageViews.add(imageView);
            }
            mAdapter = new ViewPagerAdapter(mPhotos);
            viewPager.setAdapter(mAdapter);
            // The counter and info panel are set directly here rather than relying on a
            // page-change callback.
            viewPager.setCurrentItem(mPosition);
            setPageCount(mPosition);
            showPhotoInfo();
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelClassAlbumPhotoReq delReq = new DelClassAlbumPhotoReq();
                // An out-of-range index or a null entry shows a failure toast and sends no
                // request.
                if (mPosition < 0 || mPosition >= mPhotos.size() || mPhotos.get(mPosition) == null) {
                    Tools.showToast("删除失败", getApplicationContext());
                    return;
                }
                // The photo object is captured so the callback can find it by identity after the
                // request returns.
                final ClassAlbumPhotoInfo delPhoto = mPhotos.get(mPosition);
                delReq.id = String.valueOf(delPhoto.getId());
                new DoNetWork(ClassPhotoPreviewActivity.this, mHttpConfig, EmptyBean.class, delReq, new DoNetWork.MsgCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object result) {
                        // These flags are set even when the request fails, so the caller is still
                        // told that a delete was attempted.
                        needNotifyUpdate = true;
                        isDelete = true;
                        if (isSuccess) {
                            try {
                                // Looked up again because the user may have swiped while the request
                                // was pending.
                                int delIndex = mPhotos.indexOf(delPhoto);
                                if (delIndex >= 0) {
                                    mPhotos.remove(delIndex);
                                    mAdapter.notifyDataSetChanged();
                                    // The counter uses the current mPosition against the shortened
                                    // list; for example, deleting photo 3 of 5 while viewing it
                                    // then shows 3/4.
                                    setPageCount(mPosition);
                                    showPhotoInfo();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Finishing here also returns the delete result, since
                            // needNotifyUpdate was already set above.
                            if (mPhotos.size() == 0) {
                                doFinish();
                            }
                        }
                    }
                }).request("正在删除...");
            }
        });
    }

    private void setPageCount(int position) {
        // Shows a 1-based index over the total; for example, index 0 of 5 photos shows "1/5".
        mTvPageCount.setText(String.format("%1$s/%2$s", position + 1, mPhotos.size()));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            mPosition = position;
            // The newly selected page's zoom is reset so it opens unzoomed; any exception is
            // printed and ignored.
            TouchImageView imageView = mImageViews.get(position);
            imageView.resetZoom();
            setPageCount(mPosition);
            showPhotoInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class ViewPagerAdapter extends PagerAdapter{
        private List<ClassAlbumPhotoInfo> mPaths;
        public ViewPagerAdapter(List<ClassAlbumPhotoInfo> paths){
            // This is the same list object as mPhotos, so removals there change getCount right
            // away.
            mPaths = paths;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view to remove is looked up by position in mImageViews.
            container.removeView(mImageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                String url = Tools.getCommpleteAddress(mPaths.get(position).getPhotoUrl());
                // Only http and https addresses are swapped for the big-picture form through
                // Common.getBigPic; other addresses are loaded as they are.
                if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
                    url = Common.getBigPic(url);
                }
                TouchImageView imageView = mImageViews.get(position);
                ImageLoaderUtil.displayImage(url, imageView);

                // The view is removed before it is added, because a view may still be attached
                // from an earlier instantiation, and adding a view that already has a parent
                // throws.
                container.removeView(imageView);
                container.addView(imageView);

                return mImageViews.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null if building the page failed.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
            // deletion redraws the pages against the shortened list.
            return POSITION_NONE;
        }

    }

    private void showPhotoInfo() {
        // An out-of-range position returns early and leaves the previous text on screen.
        if (mPosition < 0 || mPosition >= mPhotos.size()) {
            return;
        }
        ClassAlbumPhotoInfo info = mPhotos.get(mPosition);
        if (info != null) {
            // The delete button is shown only when the photo's uploader id equals the logged-in
            // user's id.
            if (app.getLoginInfo().getUserId().equals(info.getUserId())) {
                mIvDel.setVisibility(View.VISIBLE);
            } else {
                mIvDel.setVisibility(View.GONE);
            }
            mTvDiscribe.setText(info.getRemark());
            mTvTime.setText(info.getUserName() + "上传于" + DateUtil.changeDateFormat(info.getCreateTime(), SRC_TIMEFORMAT, OUT_TIMEFORMAT));
        } else {
            mTvDiscribe.setText(null);
            mTvTime.setText(null);
        }
        // The description icon is hidden whenever the remark text is empty.
        mIvDicribe.setVisibility(TextUtils.isEmpty(mTvDiscribe.getText().toString()) ? View.GONE : View.VISIBLE);

    }



    private void doFinish() {
        if (needNotifyUpdate) {
            // The launching intent is reused as result data, with the delete flag and mCoverUrl
            // added under IS_DEL and COVER.
            Intent data = getIntent();
            data.putExtra(IS_DEL, isDelete);
            data.putExtra(COVER, mCoverUrl);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // doFinish sets any result before the default back handling runs.
        doFinish();
        super.onBackPressed();
    }

}
