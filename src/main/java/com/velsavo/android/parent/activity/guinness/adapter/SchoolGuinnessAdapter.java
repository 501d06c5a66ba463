/*
 * Binds SchoolGuinnessBean.DataBean items into list rows: getItemResource names the
 * item_school_guinness layout, and getItemView writes four of the item's fields into it through
 * the holder passed in by MyBaseAdapter.
 */
package com.velsavo.android.parent.activity.guinness.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.guinness.model.SchoolGuinnessBean;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class SchoolGuinnessAdapter extends MyBaseAdapter<SchoolGuinnessBean.DataBean> {
    public SchoolGuinnessAdapter(Context context, List<SchoolGuinnessBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public void getItemView(int position, View convertView, ViewHolder holder, SchoolGuinnessBean.DataBean itemDate) {
        holder.setText(R.id.tv_item_school_guinness_student,itemDate.getApplyMan());
        holder.setText(R.id.tv_item_school_guinness_class,itemDate.getClassName());
        // Student and class names are shown bare; the project and best record get fixed label
        // prefixes, e.g. a best time of 12.5 is shown as 个人最好记录： 12.5.
        holder.setText(R.id.tv_item_school_guinness_project,"挑战项目： "+itemDate.getChallengeProject());
        holder.setText(R.id.tv_item_school_guinness_score,"个人最好记录： "+itemDate.getBestTime());

    }

    @Override
    public int getItemResource() {
        return R.layout.item_school_guinness;
    }
}
