/*
 * Binds album rows, each with a name, a remark as its description, and a cover image.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassAlbumAdapter extends MyBaseAdapter<ClassAlbumInfo> {
    public ClassAlbumAdapter(Context mContext, List<ClassAlbumInfo> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_album_list_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, ClassAlbumInfo item) {
        if (item != null){
            holder.setText(R.id.tv_album_name,item.getName());
            holder.setText(R.id.tv_album_discribe,item.getRemark());
            // The cover path from getConver is expanded to a full address by Tools before loading.
            holder.setImage(R.id.iv_album_cover, Tools.getCommpleteAddress(item.getConver()));
        }
    }
}
