/*
 * Reads a JSON list of picture addresses from the intent and shows one picture per page in a
 * ViewPager. A label such as 2/5 follows the current page. Each page is a zoomable TouchImageView
 * filled by Glide, and tapping a picture or the back view closes the screen. Addresses starting
 * with / load from the local file when it exists and from the server address otherwise.
 */
package com.velsavo.jujianglibs.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.BaseActivity;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.widget.ExtendedViewPager;
import com.velsavo.jujianglibs.widget.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：左右翻页，可缩放。
 * Intent 参数：return_data 图片地址列表的 JSON 字符串；position 先显示第几张（从 0 开始）。
 */
public class PicturePreviewActivity extends BaseActivity {

    public static final String EXTRA_DATA = "return_data";
    public static final String EXTRA_POSITION = "position";

    /**
     * Stays empty when the extra is missing or not valid JSON; the pager adapter reads its size
     * and items.
     */
    private final List<String> mUrls = new ArrayList<>();
    private ExtendedViewPager mViewPager;
    private TextView mTvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_picture_preview);
        mViewPager = (ExtendedViewPager) findViewById(R.id.lib_preview_pager);
        mTvIndex = (TextView) findViewById(R.id.lib_preview_index);
        findViewById(R.id.lib_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String json = getIntent().getStringExtra(EXTRA_DATA);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<String> urls = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                if (urls != null) {
                    mUrls.addAll(urls);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no pictures no adapter is set, so the pager stays blank and only the label text
        // shows.
        if (mUrls.isEmpty()) {
            mTvIndex.setText("没有图片");
            return;
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // A start outside the list falls back to the first picture, e.g. position 5 with 3
        // pictures shows 1/3.
        if (position < 0 || position >= mUrls.size()) {
            position = 0;
        }
        mViewPager.setAdapter(new PreviewAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // false jumps straight to the page without the slide animation; the label is then set
        // directly instead of waiting on the listener.
        mViewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows a 1-based number, so position 0 of 3 reads 1/3.
        mTvIndex.setText((position + 1) + "/" + mUrls.size());
    }

    public List<String> getUrls() {
        return mUrls;
    }

    /** 本地文件直接显示，服务器上的路径补上服务器地址 */
    private static Object getImageModel(String url) {
        // The result is either a File or a string, both of which Glide's load accepts, hence the
        // Object type; null maps to an empty string.
        if (url == null) {
            return "";
        }
        // A path such as "/upload/a.jpg" loads as a File when that file exists; otherwise it
        // becomes Common.REAL_IP + "/upload/a.jpg".
        if (url.startsWith("/")) {
            File file = new File(url);
            if (file.exists()) {
                return file;
            }
            return Common.REAL_IP + url;
        }
        return url;
    }

    /**
     * Builds each page on demand without reusing views; the returned view is itself the page's
     * key, hence the identity check in isViewFromObject.
     */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(container.getContext());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(PicturePreviewActivity.this).load(getImageModel(mUrls.get(position))).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that move out of the pager's kept range are removed here and built anew if
            // they are shown again.
            container.removeView((View) object);
        }
    }
}
