/*
 * Shows the user's own albums: name, a time, a delete button for albums in status 0, and a
 * horizontal strip of photo thumbnails. Each row builds its own inner RecyclerView adapter over
 * the album's URL strings, loading each image with Glide and a placeholder. Tapping delete hands
 * the album bean to the registered listener, which does the actual removal.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassAlbumMineBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;
import com.velsavo.jujianglibs.util.recyclerView.BaseRecycleHolder;
import com.velsavo.jujianglibs.util.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class ClassAlbumMineAdapter extends MyBaseAdapter<ClassAlbumMineBean.DataBean> {

    /**
     * Kept for building the inner layout manager and for the Glide calls inside the nested
     * adapter.
     */
    private Context context;

    public ClassAlbumMineAdapter(Context mContext, List<ClassAlbumMineBean.DataBean> data) {
        super(mContext, data);
        this.context = mContext;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_ablum_mine;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, final ClassAlbumMineBean.DataBean item) {
        if (item != null) {
            holder.setText(R.id.tv_item_ablum_name, item.getAlbumName());
            // Shows the upload time, falling back to the audit time only when the upload time is
            // null.
            holder.setText(R.id.tv_item_ablum_time, item.getUploadTime()==null?item.getAuditTime():item.getUploadTime());
            // When the photo list is null, the strip is cleared; delete visibility and delete
            // click are still bound to this album.
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.view_item_ablum_mine_recycler);
                // These views are found through the row view rather than the holder.
                final TextView tvDelete = (TextView) view.findViewById(R.id.tv_item_ablum_delete);
                // Status 0 shows delete and any other status hides it. Both branches are needed
                // because a recycled row may still carry the previous album's visibility.
                if (item.getStatus()==0){
                    tvDelete.setVisibility(View.VISIBLE);
                }else {
                    tvDelete.setVisibility(View.GONE);
                }
                if (item.getPhotoUrlList() != null) {
                // A fresh horizontal layout manager and adapter are created on every bind, so the
                // strip always reflects this item's photo list.
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(context, item.getPhotoUrlList(), R.layout.item_ablum_mine_pic) {
                    @Override
                    public void convert(BaseRecycleHolder holder, String itemUrl, int pos) {
                        View render = holder.itemView;
                        ImageView ivPic = (ImageView) render.findViewById(R.id.img_ablum_mine_pic);
                        // Each URL is expanded to a full address. The placeholder stays until the
                        // image loads.
                        Glide.with(ClassAlbumMineAdapter.this.context)
                                .load(Tools.getCommpleteAddress(itemUrl))
                                .placeholder(R.drawable.default_head_icon)
                                .into(ivPic);
                    }
                };
                recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setAdapter(null);
                }

                // Rebound on each bind so the click passes this row's album and not a recycled
                // one.
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lisener != null) {
                            lisener.onAttendantDelete(item);
                        }
                    }
                });
        }
    }

    public interface OnAttendantDeleteLisener {
        void onAttendantDelete(ClassAlbumMineBean.DataBean item);
    }

    /**
     * Stays null until the setter is called, and delete taps do nothing until then.
     */
    private OnAttendantDeleteLisener lisener;

    public void setOnAttendantDeleteLisener(OnAttendantDeleteLisener lisener) {
        this.lisener = lisener;
    }

}
