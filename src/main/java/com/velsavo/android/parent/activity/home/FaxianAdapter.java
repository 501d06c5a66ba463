/*
 * Adapts FaxianNewFragment.FaxianBean items to the item_faxian_grid layout, filling each cell with
 * the item's name and image id; it also keeps a delete callback set from outside.
 */
package com.velsavo.android.parent.activity.home;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.home.fragment.FaxianNewFragment;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class FaxianAdapter extends MyBaseAdapter<FaxianNewFragment.FaxianBean> {
    private OnAttendantDeleteLisener lisener;

    public FaxianAdapter(Context context, List<FaxianNewFragment.FaxianBean> list) {
        super(context, list);
    }

    @Override
    public void getItemView(int position, View convertView, ViewHolder holder, FaxianNewFragment.FaxianBean itemDate) {
        // A null item leaves the cell's views untouched instead of failing.
        if (itemDate != null) {
            holder.setText(R.id.tv_name, itemDate.getName());
            holder.setImage(R.id.civ_photo, itemDate.getImgId());
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_faxian_grid;
    }

    /**
     * 设置删除实现接口
     */
    public void setOnAttendantDeleteLisener(OnAttendantDeleteLisener lisener) {
        this.lisener = lisener;
    }

    /**
     * Callback that receives the item to be removed.
     */
    public interface OnAttendantDeleteLisener {

        void onAttendantDelete(FaxianNewFragment.FaxianBean item);
    }
}
