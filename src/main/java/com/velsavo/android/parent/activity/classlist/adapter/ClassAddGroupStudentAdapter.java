/*
 * Lists students with their name and avatar, each with a delete icon that passes that row's bean
 * to an OnAttendantDeleteLisener. The adapter does not remove anything itself; the listener
 * decides what deletion means.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassStudentInfoBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassAddGroupStudentAdapter extends MyBaseAdapter<ClassStudentInfoBean.StuListBean> {
    public ClassAddGroupStudentAdapter(Context mContext, List<ClassStudentInfoBean.StuListBean> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_attendant_group_child_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, final ClassStudentInfoBean.StuListBean item) {
        if (item != null) {
            holder.setText(R.id.tv_name, item.getUserName());
            // The stored head image path is expanded to a full address by Tools before it is
            // loaded.
            holder.setHead(R.id.civ_photo, Tools.getCommpleteAddress(item.getHeadImage()));
            ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
            // A new listener is set on every bind because rows are recycled. This way the click
            // always refers to the item shown now, not the one bound first.
            iv_delete.setOnClickListener(new View.OnClickListener() {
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
        void onAttendantDelete(ClassStudentInfoBean.StuListBean item);
    }

    /**
     * Stays null until the setter is called, and delete taps do nothing until then.
     */
    private OnAttendantDeleteLisener lisener;

    public void setOnAttendantDeleteLisener(OnAttendantDeleteLisener lisener) {
        this.lisener = lisener;
    }
}
