/*
 * Shows photo groups, each with a time label above a grid of thumbnails drawn by
 * ClassAlbumPhotoChildAdapter. A tap on a thumbnail looks up the photo at the same index in the
 * group's list and passes it to an OnPhotoPreviewListener.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumDetailBean;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumPhotoItem;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;
import com.velsavo.jujianglibs.widget.UnScrollGridView;
import com.logger.Logger;

import java.util.List;

public class ClassAlbumPhotoAdapter extends MyBaseAdapter<ClassAlbumPhotoItem> {

    /**
     * Stays null until setOnPhotoPreviewListener is called, and grid taps are ignored until then.
     */
    private OnPhotoPreviewListener listener;

    public ClassAlbumPhotoAdapter(Context mContext, List<ClassAlbumPhotoItem> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_album_photo_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, final ClassAlbumPhotoItem item) {
        if (item != null) {
            holder.setText(R.id.tv_label, item.getTime());
            UnScrollGridView gridView = (UnScrollGridView) holder.getView(R.id.grid_view);
            // A new child adapter over this group's photo list is made on each bind. Grid
            // positions therefore line up with that list's indexes.
            gridView.setAdapter(new ClassAlbumPhotoChildAdapter(mContext, item.getPhotos()));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        try {
                            // The grid position is used as the index into getPhotos. If the lookup
                            // or the listener throws, the error is logged and a toast is shown
                            // instead of crashing.
                            listener.onPhotoPreview(item.getPhotos().get(position));
                        } catch (Exception e) {
                            Logger.e("失败" + e.toString());
                            Tools.showToast("查看图片失败", mContext);
                        }
                    }
                }
            });
        }
    }

    public interface OnPhotoPreviewListener {
        void onPhotoPreview(ClassAlbumDetailBean.DetailsBean.DataBean photo);
    }

    public void setOnPhotoPreviewListener(OnPhotoPreviewListener listener) {
        this.listener = listener;
    }

}
