package com.velsavo.jujianglibs.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velsavo.jujianglibs.model.ImageInfo;

import java.util.List;

/**
 * Builds the slides of the home page: an {@link AdGallery} filling the layout, with one dot per
 * picture at the bottom (the dot of the picture shown is white).
 */
public class AdGalleryHelper {

    private final RelativeLayout mLayout;
    private final AdGallery mAdGallery;
    private final LinearLayout mDots;

    /**
     * @param switchTime milliseconds between two pictures
     * @param autoSwitch whether the pictures turn on their own
     */
    public AdGalleryHelper(Activity activity, List<ImageInfo> images, int switchTime, boolean autoSwitch) {
        mLayout = new RelativeLayout(activity);
        mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mAdGallery = new AdGallery(activity);
        mLayout.addView(mAdGallery, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(activity);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        mDots.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int pad = (int) AbViewUtil.dip2px(activity, 6);
        mDots.setPadding(0, pad, 0, pad);
        mLayout.addView(mDots, lp);
        int size = (int) AbViewUtil.dip2px(activity, 6);
        for (int i = 0; i < images.size() && images.size() > 1; i++) {
            View dot = new View(activity);
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(size, size);
            dlp.leftMargin = size / 2;
            dlp.rightMargin = size / 2;
            mDots.addView(dot, dlp);
        }
        mAdGallery.setOnAdSelectedListener(new AdGallery.OnAdSelectedListener() {
            @Override
            public void onSelected(int position) {
                select(position);
            }
        });
        mAdGallery.init(images, switchTime, autoSwitch);
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            mDots.getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    public View getLayout() {
        return mLayout;
    }

    public AdGallery getAdGallery() {
        return mAdGallery;
    }
}
