/*
 * Fills each row of a list with one or two evaluation entries taken from the row's bean.
 * getItemView hides both sub-layouts, then shows the first slot, and shows the second only when
 * the bean's getAss() list has exactly two entries. Each shown slot gets an icon, a title and the
 * entry's evaluation name. An evaluation type of 1 selects the add icon and its title, and any
 * other value selects the delete icon and the other title.
 */
package com.velsavo.android.parent.activity.evaluate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassEvaluateInfoBean;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassEvalusteInfoAdapter extends MyBaseAdapter<ClassEvaluateInfoBean.DataBean> {


    public ClassEvalusteInfoAdapter(Context context, List<ClassEvaluateInfoBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public void getItemView(int position, View convertView, ViewHolder holder, ClassEvaluateInfoBean.DataBean model) {
        final RelativeLayout layoutOne = (RelativeLayout) convertView.findViewById(R.id.layout_class_evaluate_one);
        final RelativeLayout layoutTwo = (RelativeLayout) convertView.findViewById(R.id.layout_class_evaluate_two);
        final ImageView ivTag = (ImageView) convertView.findViewById(R.id.img_class_evaluate_tag);
        final ImageView ivTag_ = (ImageView) convertView.findViewById(R.id.img_class_evaluate_tag_);
        // Both layouts are hidden first so a recycled row starts from a known state before one or
        // both are shown again.
        layoutOne.setVisibility(View.GONE);
        layoutTwo.setVisibility(View.GONE);
        // getAss() must return a non-null list with at least one entry, because an empty list
        // makes the get(0) calls below throw.
        List<ClassEvaluateInfoBean.DataBean.AssBean> list = model.getAss();
        // Only a size of exactly 2 shows the second slot. A list of 3 or more falls to the else
        // branch and shows just its first entry.
        if (list.size() == 2){
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.VISIBLE);
            // Type 1 maps to the add icon and title. Every other value, including 0 or a negative
            // number, takes the delete icon and the other title.
            if (list.get(0).getEvaluationType() == 1){
                ivTag.setImageResource(R.drawable.icon_evaluate_add);
                holder.setText(R.id.tv_class_evaluate_title,"加分项");
                holder.setText(R.id.tv_class_evaluate_content,list.get(0).getEvaluationName());
            }else {
                ivTag.setImageResource(R.drawable.icon_evaluate_delete);
                holder.setText(R.id.tv_class_evaluate_title,"减分项");
                holder.setText(R.id.tv_class_evaluate_content,list.get(0).getEvaluationName());
            }
            if (list.get(1).getEvaluationType() == 1){
                ivTag_.setImageResource(R.drawable.icon_evaluate_add);
                holder.setText(R.id.tv_class_evaluate_title_,"加分项");
                holder.setText(R.id.tv_class_evaluate_content_,list.get(1).getEvaluationName());
            }else {
                ivTag_.setImageResource(R.drawable.icon_evaluate_delete);
                holder.setText(R.id.tv_class_evaluate_title_,"减分项");
                holder.setText(R.id.tv_class_evaluate_content_,list.get(1).getEvaluationName());
            }
        }else {
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.GONE);
            if (list.get(0).getEvaluationType() == 1){
                ivTag.setImageResource(R.drawable.icon_evaluate_add);
                holder.setText(R.id.tv_class_evaluate_title,"加分项");
                holder.setText(R.id.tv_class_evaluate_content,list.get(0).getEvaluationName());
            }else {
                ivTag.setImageResource(R.drawable.icon_evaluate_delete);
                holder.setText(R.id.tv_class_evaluate_title,"减分项");
                holder.setText(R.id.tv_class_evaluate_content,list.get(0).getEvaluationName());
            }
        }


    }

    @Override
    public int getItemResource() {
        // Every row inflates this one layout, which holds the views for both slots.
        return R.layout.item_class_evaluate;
    }
}
