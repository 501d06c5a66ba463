/*
 * Shows honor cards. Each bind first resets the background and texts, then fills them by the
 * item's model. Model 2 with at least one image shows the title and loads the first image as the
 * background. Model 1 shows the content and agency text with a blank title over the default
 * background.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassHonorBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassHonorAdapter extends MyBaseAdapter<ClassHonorBean.HonorDataBean> {
    private Context context;

    public ClassHonorAdapter(Context mContext, List<ClassHonorBean.HonorDataBean> data) {
        super(mContext, data);
        context = mContext;
    }

    @Override
    public int getItemResource() {
        return R.layout.class_honor_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, ClassHonorBean.HonorDataBean item) {
        // Cleared before any check, so a recycled row never keeps the previous card's image or
        // text, even when item is null.
        ImageView imgBg = (ImageView) view.findViewById(R.id.img_class_honor_bg);
        imgBg.setImageDrawable(null);
        holder.setText(R.id.tv_class_honor_content, "");
        holder.setText(R.id.tv_class_honor_agency, "");
        if (item != null) {
            // Sets the default background. Model 2 replaces it, and model 1 keeps it.
            imgBg.setImageResource(R.drawable.class_honor_bg);
            // Only the first image is used. A null or empty list keeps the default background and
            // leaves the title as the row last had it.
            if (item.getModel() == 2 && item.getImages() != null && !item.getImages().isEmpty()) {
                holder.setText(R.id.tv_class_honor_title,item.getTitle());
                // Cleared so that Glide's placeholder is what shows until the first image loads.
                imgBg.setImageDrawable(null);
                Glide.with(context).load(Tools.getCommpleteAddress(item
                    .getImages().get(0))).placeholder(R.drawable.class_honor_bg)
                    .into(imgBg);

            }
            // Model 1 blanks the title and fills the content and agency fields.
            if (item.getModel() == 1) {
                holder.setText(R.id.tv_class_honor_title,"");
                holder.setText(R.id.tv_class_honor_content, item.getContent());
                holder.setText(R.id.tv_class_honor_agency, item.getAgency());
            }

        }
    }
}
