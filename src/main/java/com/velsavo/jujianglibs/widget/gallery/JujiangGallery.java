/*
 * Shows a horizontally scrolling row of 80dp thumbnails, loaded with Glide from the given URLs,
 * and opens PicturePreviewActivity at the tapped index with the whole URL list as JSON. addImages
 * appends each URL to mImages and each thumbnail to the inner horizontal LinearLayout, so a
 * thumbnail's index in the row matches its index in mImages. removeAllImage clears both together,
 * which keeps that match.
 */
package com.velsavo.jujianglibs.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动的一排图片缩略图，点击打开全屏看图。
 */
public class JujiangGallery extends HorizontalScrollView {

    /**
     * Holds every URL shown, in row order. preview serialises all of it, so a tap previews the
     * full set and not just the tapped image.
     */
    private final List<String> mImages = new ArrayList<>();
    private final LinearLayout mContainer;
    private Activity mActivity;

    public JujiangGallery(Context context) {
        this(context, null);
    }

    public JujiangGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The single horizontal child that holds the thumbnails, since a HorizontalScrollView may
        // host only one direct child.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void initGallery(Activity activity) {
        mActivity = activity;
    }

    public void addImages(List<String> images) {
        if (images == null) {
            return;
        }
        int size = dp(80);
        for (String url : images) {
            // Read before the add, so the first URL in an empty gallery gets 0, and with three
            // images already shown the next one gets 3.
            final int position = mImages.size();
            mImages.add(url);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = dp(6);
            mContainer.addView(imageView, params);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    preview(position);
                }
            });
            Glide.with(getContext()).load(url).into(imageView);
        }
    }

    public void removeAllImage() {
        mImages.clear();
        mContainer.removeAllViews();
    }

    /**
     * Returns the same list the gallery uses, not a copy.
     */
    public List<String> getImages() {
        return mImages;
    }

    private void preview(int position) {
        // Falls back to the view's own context when initGallery was never called.
        Context context = mActivity != null ? mActivity : getContext();
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra(PicturePreviewActivity.EXTRA_POSITION, position);
        intent.putExtra(PicturePreviewActivity.EXTRA_DATA, new Gson().toJson(mImages));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
