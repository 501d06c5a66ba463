/*
 * Renders each honor entry as a list row, choosing between an image-and-title layout when the
 * model is 2 and a text layout with content and agency when the model is 1. MyBaseAdapter inflates
 * each row from getItemResource and then calls getItemView to bind the item at that position. A
 * delete button appears only for entries whose status is 0. A tap on it is forwarded to whatever
 * listener was last set through setOnAttendantDeleteLisener.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassHonorMineBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassHonorMineAdapter extends MyBaseAdapter<ClassHonorMineBean.DataBean> {

    /**
     * Single delete listener, read at click time; it stays null until a caller registers one.
     */
    private OnAttendantDeleteLisener lisener;
    /**
     * Kept for Glide loading and for resource lookups during binding.
     */
    private Context context;


    public ClassHonorMineAdapter(Context context, List<ClassHonorMineBean.DataBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public void getItemView(int position, View convertView, ViewHolder holder, ClassHonorMineBean.DataBean item) {
        ImageView classHonorBg = (ImageView) convertView.findViewById(R.id.img_class_honor_bg);
        TextView delete = (TextView) convertView.findViewById(R.id.tv_class_honor_delete);
        // Hidden first so the button shows only when the current item has status 0; a null item or
        // any other status leaves it gone.
        delete.setVisibility(View.GONE);
        if (item != null && item.getStatus() == 0) {
            delete.setVisibility(View.VISIBLE);
        }
        // With a null item, content and agency are cleared but title and image are left as they
        // were; a model other than 1 or 2 changes no text or image at all.
        if (item == null) {
            holder.setText(R.id.tv_class_honor_content, "");
            holder.setText(R.id.tv_class_honor_agency, "");
        } else if (item.getModel() == 2) {
            //图文模式
            if (item.getImages() != null && item.getImages().size() != 0) {
                // Only the first image is loaded, its path passed through
                // Tools.getCommpleteAddress; the class_honor_bg drawable shows until the load
                // completes.
                Glide.with(context).load(Tools.getCommpleteAddress(item.getImages().get(0))).placeholder(R.drawable.class_honor_bg).into(classHonorBg);
            } else {
                // Cleared when there are no images, so no earlier drawable stays in the view.
                classHonorBg.setImageDrawable(null);
            }
            holder.setText(R.id.tv_class_honor_title, item.getTitle());
            holder.setText(R.id.tv_class_honor_content, "");
            holder.setText(R.id.tv_class_honor_agency, "");
            // The background differs by mode: class_honor_model_bg here, class_honor_bg in text
            // mode.
            classHonorBg.setBackground(context.getResources().getDrawable(R.drawable.class_honor_model_bg));


        } else if (item.getModel() == 1) {
            //纯文本模式
            classHonorBg.setImageDrawable(null);
            holder.setText(R.id.tv_class_honor_title, "");
            holder.setText(R.id.tv_class_honor_content, item.getContent());
            holder.setText(R.id.tv_class_honor_agency, item.getAgency());
            classHonorBg.setBackground(context.getResources().getDrawable(R.drawable.class_honor_bg));
        }


        // A new click listener is set on every bind and captures this row's item; because lisener
        // is checked when the click happens, a listener registered after binding still receives
        // the tap.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) {
                    lisener.onAttendantDelete(item);
                }
            }
        });
    }

    @Override
    public int getItemResource() {
        return R.layout.class_honor_item;
    }


    /**
     * Replaces any earlier listener; passing null turns delete callbacks off.
     */
    public void setOnAttendantDeleteLisener(OnAttendantDeleteLisener lisener) {
        this.lisener = lisener;
    }


    public interface OnAttendantDeleteLisener {
        void onAttendantDelete(ClassHonorMineBean.DataBean item);
    }
}
