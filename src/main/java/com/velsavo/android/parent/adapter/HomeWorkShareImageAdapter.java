/*
 * Shows each small picture address as a full-width ImageView loaded by Universal Image Loader. A
 * tap passes the row's position and the big-picture list, as a JSON array, to
 * PicturePreviewActivity. The two lists are matched only by index, so the preview opens on the
 * same picture only when both lists are in the same order. When no big list was given, the small
 * list is sent instead.
 */
package com.velsavo.android.parent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The parent's feedback pictures of a shared homework, one under the other; a tap opens the
 * large pictures in the preview at that place.
 */
public class HomeWorkShareImageAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<String> mSmallImages;
    private List<String> mBigImages;
    private DisplayImageOptions mOptions;

    public HomeWorkShareImageAdapter(Activity activity, List<String> smallImages, List<String> bigImages) {
        mActivity = activity;
        mSmallImages = smallImages;
        mBigImages = bigImages;
        // Built once and shared by every row: pictures are cached in memory and on disk, and a
        // failed load shows the lietu drawable.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageOnFail(R.drawable.lietu).build();
    }

    @Override
    public int getCount() {
        return mSmallImages == null ? 0 : mSmallImages.size();
    }

    @Override
    public String getItem(int position) {
        // This is reached only for positions below getCount, so the list is not null here.
        return mSmallImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused only when it is an ImageView. Any other view, or null, gets a
        // new one that fills the row width and keeps the picture's aspect ratio.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mActivity);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageLoader.getInstance().displayImage(getItem(position), imageView, mOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PicturePreviewActivity.class);
                intent.putExtra("position", position);
                // The list is serialised at tap time, so it reflects whatever the lists hold when
                // the row is tapped.
                intent.putExtra("return_data", new Gson().toJson(mBigImages != null ? mBigImages : mSmallImages));
                mActivity.startActivity(intent);
            }
        });
        return imageView;
    }
}
