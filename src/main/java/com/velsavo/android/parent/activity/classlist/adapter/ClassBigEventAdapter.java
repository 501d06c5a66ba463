/*
 * Draws timeline events with a date, year and title. The content text is shown only when
 * non-empty, and the image is shown only when its path is non-empty. The type icon switches
 * between an image icon and a text icon to match. Tapping the image sends a one-entry URL list to
 * an OnImagePreviewListener.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassBigEvent;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassBigEventAdapter extends MyBaseAdapter<ClassBigEvent.BigEventDataBean> {
    public ClassBigEventAdapter(Context mContext, List<ClassBigEvent.BigEventDataBean> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_big_event_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, final ClassBigEvent.BigEventDataBean item) {
        if (item != null) {
            ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
            final ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            holder.setText(R.id.tv_date, item.getUiDate());
            holder.setText(R.id.tv_year, item.getUiYear());
            holder.setText(R.id.tv_title, item.getTitle());
            // GONE rather than INVISIBLE, so an empty content takes no space. The else branch is
            // needed because recycled rows keep the last visibility.
            if (!TextUtils.isEmpty(item.getContent())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(item.getContent());
            } else {
                tvContent.setVisibility(View.GONE);
            }
            // Whether the image path is empty decides both the image visibility and which type
            // icon is shown.
            if (!TextUtils.isEmpty(item.getImage())) {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(item.getImage()), ivImage);
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_big_event_image));
            } else {
                ivImage.setVisibility(View.GONE);
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_big_event_text));
            }
            // Attached on every bind, including when the image is hidden. A GONE view receives no
            // taps, so it only fires for events that have an image.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        List<String> urls = new ArrayList<String>();
                        urls.add(Tools.getCommpleteAddress(item.getImage()));
                        // Index 0 is passed because the list always holds exactly this event's
                        // single expanded image URL.
                        listener.onImagePreview(0, urls);
                    }
                }
            });
        }
    }

    public interface OnImagePreviewListener {
        void onImagePreview(int selectIndex, List<String> imageUrlList);
    }


    /**
     * Stays null until the setter is called, and image taps are ignored until then.
     */
    private OnImagePreviewListener listener;

    public void setOnImagePreviewListener(OnImagePreviewListener listener) {
        this.listener = listener;
    }

}
