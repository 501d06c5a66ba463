/*
 * Binds the child albums of an album detail using the same row layout as ClassAlbumAdapter: name,
 * remark and cover.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumDetailBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassChildAlbumAdapter extends MyBaseAdapter<ClassAlbumDetailBean.ChildAlbumListBean> {
    public ClassChildAlbumAdapter(Context mContext, List<ClassAlbumDetailBean.ChildAlbumListBean> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_album_list_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, ClassAlbumDetailBean.ChildAlbumListBean item) {
        if (item != null) {
            holder.setText(R.id.tv_album_name, item.getName());
            holder.setText(R.id.tv_album_discribe, item.getRemark());
            // The cover path is expanded to a full address by Tools before loading.
            holder.setImage(R.id.iv_album_cover, Tools.getCommpleteAddress(item.getConver()));
        }
    }
}
