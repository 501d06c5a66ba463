/*
 * Draws one thumbnail per photo in a grid cell, from the photo's URL expanded by Tools.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumDetailBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassAlbumPhotoChildAdapter extends MyBaseAdapter<ClassAlbumDetailBean.DetailsBean.DataBean> {

    public ClassAlbumPhotoChildAdapter(Context mContext, List<ClassAlbumDetailBean.DetailsBean.DataBean> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_album_photo_child_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, ClassAlbumDetailBean.DetailsBean.DataBean item) {
        if (item != null) {
            // A null item leaves the cell with whatever image it had before.
            holder.setImage(R.id.iv_photo, Tools.getCommpleteAddress(item.getPhotoUrl()));
        }
    }
}
