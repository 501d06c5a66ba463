/*
 * Supplies an endlessly repeating ad carousel for an AutoScrollViewPager. Each page position is
 * wrapped onto the ad list by modulo. The page inflates an image view, loads the ad's first cover
 * picture into it, and opens the ad's address in a web view when tapped. The raw, unwrapped
 * position is handed back to the pager through setObjectForPosition so the pager can match the
 * view to its position.
 */
package com.velsavo.android.parent.activity.develop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.bean.NewsEduTopBean;
import com.velsavo.jujianglibs.util.CustomOptions;
import com.velsavo.jujianglibs.util.UrlTools;
import com.velsavo.jujianglibs.util.viewpager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Describe：展示在学校动态之上的广告页
 *
 */
public class AdPagerAdapter extends PagerAdapter{

	private Context context;
	private List<NewsEduTopBean> list;
	private AutoScrollViewPager mpager;
	private int count;

	public AdPagerAdapter(Activity context,List<NewsEduTopBean> list,AutoScrollViewPager mpager){
		this.list = list;
		this.context = context;
		this.mpager = mpager;
	}
	
	@Override
	public int getCount() {
		// Reports an effectively unbounded count so the pager can keep scrolling; the real items
		// repeat through the modulo in instantiateItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		try {
			// Keeps the raw position for the pager. For example, with three ads, position 3001
			// maps to list index 1, while count stays 3001.
			count = position;
			
			position %= list.size();
			final NewsEduTopBean bean = list.get(position);
			ImageView image;

			// The first cover becomes the image address, or null when the ad has no covers.
			final String url = UrlTools.getCommpleteAddress(bean.getCovers().size() !=0?(String) bean.getCovers().get(0)
					:null);
			
			View view = View.inflate(context, R.layout.item_ad_image, null);
			image = (ImageView) view.findViewById(R.id.iv_ad);
			
			image.setTag(bean);
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NewsEduTopBean ad = (NewsEduTopBean) v.getTag();
				    Intent i = new Intent(context,WebViewActivity.class);
				    i.putExtra("title", ad.getTitle());
				    i.putExtra("url", ad.getUrl());
					i.putExtra("imgUrl", url);
			        context.startActivity(i);
				}
			});
			
			container.addView(view);
			
			ImageLoader.getInstance().displayImage(url, image, CustomOptions.getOptions());
			
			mpager.setObjectForPosition(view, count);
			
			return view;
		} catch (Exception e) {
			return null;
		}
		
		
	}

}
