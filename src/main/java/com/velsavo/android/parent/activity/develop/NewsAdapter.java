/*
 * Binds NewsItem records to rows of the newsitem layout for a list, filling the title,
 * publish-time and source texts. It picks a cover layout from the number of cover URLs: one large
 * image, no image, or a row of up to three small images. Cover addresses are completed through
 * UrlTools and loaded with the Universal Image Loader singleton.
 */
package com.velsavo.android.parent.activity.develop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.bean.NewsItem;
import com.velsavo.jujianglibs.util.MyBaseAdapter;
import com.velsavo.jujianglibs.util.UrlTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends MyBaseAdapter<NewsItem> {
    public NewsAdapter(Context context, List<NewsItem> listData) {
        super(context, listData);
    }

    @Override
    public int getItemResource() {
        return R.layout.newsitem;
    }

    @Override
    public void getItemView(int position, View convertView, ViewHolder holder, NewsItem object) {
        LinearLayout icons = (LinearLayout) holder.getView(R.id.icons);
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        holder.setImage(R.id.icon, UrlTools.getCommpleteAddress(object.getUrl()));
        holder.setText(R.id.title, object.getTitle());
        holder.setText(R.id.source, object.getPublishTime());
        holder.setText(R.id.sourcees, object.getSource());
        // Each branch sets the visibility of both icon and icons, so a row never depends on what
        // it showed for an earlier item.
        if (object.getCovers().size() == 1) {
            icons.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            String url = UrlTools.getCommpleteAddress(object.getCovers().get(0));
            ImageLoader.getInstance().displayImage(url, icon);
        } else if (object.getCovers().size() == 0) {
            icons.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        } else {
            icons.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            // At most three cover images are shown
            for (int i = 0; i < object.getCovers().size(); i++) {
                // The i <= 2 guard fills only the first three child slots of icons; for example,
                // five covers load covers 0, 1 and 2 and ignore the rest.
                if (i <= 2) {
                    ImageView iconh = (ImageView) icons.getChildAt(i);
                    iconh.setVisibility(View.VISIBLE);
                    String url = UrlTools.getCommpleteAddress(object.getCovers().get(i));
                    ImageLoader.getInstance().displayImage(url, iconh);
                }
            }
            // Slots left over after the covers become INVISIBLE rather than GONE, so they keep
            // their space. For example, two covers leave i = 2 hidden, and the getChildCount bound
            // stops the loop if the layout has fewer than three children.
            for (int i = object.getCovers().size(); i <= 2 && i < icons.getChildCount(); i++) {
                icons.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }

    }
}
