/*
 * Shows a campus-news screen: an auto-advancing image carousel of top stories above a news
 * fragment placed in R.id.container, with one radio-button dot per image and a title line for the
 * current image. Subclasses supply setSchoolId and requestTopData, and fillTop builds the pages,
 * dots and click targets from a list of beans. The activity itself is the Runnable posted on
 * handler. run moves to the next page, and onPageSelected checks the matching dot, updates the
 * title and posts run again after 3000 ms, so each page change schedules the next one. startPlay
 * posts the first tick, and onDestroy removes any pending one.
 */
package com.velsavo.android.parent.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.BaseActivity;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.bean.NewsEduTopBean;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.LogUtil;
import com.velsavo.jujianglibs.util.UrlTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;

import java.util.ArrayList;
import java.util.List;

public abstract class DiscoveryEdu extends BaseActivity implements ViewPager.OnPageChangeListener ,Runnable{

	public ViewPager viewPager;

	/**
	 * Routes the HTTP client's log and error output to LogUtil.
	 */
	public HttpConfig mHttpConfig = new HttpConfig().buildLog(new HttpLog() {

		@Override
		public void log(String tag, String msg) {
			LogUtil.log(tag, msg);
		}

		@Override
		public void error(String tag, String msg) {
			LogUtil.error(tag, msg);
		}

		@Override
		public void error(String tag, String msg, Throwable tr) {
			LogUtil.error(tag, msg, tr);
		}
	});
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_edu);
		LinearLayout heand = (LinearLayout) findViewById(R.id.heand);
		title  = (TextView) findViewById(R.id.title);
		EduBar bar = new EduBar(4, this);
		bar.setTitle("校园动态");
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		// The view pager and radio group are bound before the initParams hook and the abstract
		// setSchoolId and requestTopData calls, so those can rely on them.
		initParams();
		NewsEdu eduyear = NewsEdu.newInstance("edunews");
		// setSchoolId receives the fragment before the transaction is committed, so it can
		// configure the fragment first.
		setSchoolId(eduyear);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.container, eduyear).commit();
		requestTopData();
	}
	
    /**
     * Posts the first carousel tick. Later ticks come from onPageSelected, because run does not
     * post itself again.
     */
    public void startPlay(){
        handler.postDelayed(this, 3000);
    }

	/**
	 * 显示顶部的资讯的图片列表
	 */
	public void fillTop(List<NewsEduTopBean> data) {
		// A null list is treated as empty, which yields an adapter with zero pages.
		if(data == null)
			mData = new ArrayList<NewsEduTopBean>();
		else
			mData = data;
		List<View> list = new ArrayList<View>();
		for (NewsEduTopBean topBean : mData) {
			// Beans that are null or have no cover list are skipped. Each kept bean adds exactly
			// one image page and one dot, so page and dot indices stay aligned.
			if(topBean ==null || topBean.getCovers() == null) continue;
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ImageView img = new ImageView(this);
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An empty cover list gives a null url, which is still passed to UrlTools and the
			// image loader.
			final String url= topBean.getCovers().size() !=0?topBean.getCovers().get(0):null;
			final String imUrl = UrlTools.getCommpleteAddress(url);
			ImageLoader.getInstance().displayImage(imUrl, img);
			// The bean is stored as the view's tag. The click listener and onPageSelected read the
			// title and url back from it.
			img.setTag(topBean);
			list.add(img);
			RadioButton button = new RadioButton(this);
			button.setButtonDrawable(R.drawable.radio_btn_selector);
			// Each dot is 10 dp square, converted with getDensity; at a density of 2.0 that is 20
			// px. The left margin of 13 is in raw pixels.
			RadioGroup.LayoutParams rbparams = new RadioGroup.LayoutParams(
					(int) (10 * getDensity(this)),
					(int) (10 * getDensity(this)));
			rbparams.leftMargin = 13;
			mRadioGroup.addView(button, rbparams);
			img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					NewsEduTopBean bean = (NewsEduTopBean) v.getTag();
					Intent web = new Intent(DiscoveryEdu .this, WebViewActivity.class);
					web.putExtra("title", bean.getTitle());
					web.putExtra("url", bean.getUrl());
					web.putExtra("imgUrl", imUrl);
					startActivity(web);
				}
			});
		}
		// The adapter shares the list of image views, so page i shows the i-th kept bean.
		MyAdapter adapter = new MyAdapter(list);
		viewPager.setAdapter(adapter);
		// The first page's title is set directly here so it shows before any page change.
		if(list.size() >0 ){
			NewsEduTopBean topBean= (NewsEduTopBean) list.get(0).getTag();
			if(topBean != null)
				this.title.setText(topBean.getTitle());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	private RadioGroup mRadioGroup;
	@Override
	public void onPageSelected(int index) {
		// Looking up the dot at the same index relies on fillTop adding pages and dots in pairs.
		RadioButton btn =(RadioButton)mRadioGroup.getChildAt(index);
		btn.setChecked(true);
		// Any failure looking up the title, such as an index past the pages or a null bean, clears
		// the title instead of crashing.
		try {
			NewsEduTopBean bean = (NewsEduTopBean) ((MyAdapter) viewPager.getAdapter()).viewLists.get(index).getTag();
			title.setText(bean.getTitle());
		} catch (Exception e) {
			title.setText(null);
		}
		// Removing the pending tick before posting again keeps only one tick queued. A manual
		// swipe therefore restarts the 3000 ms wait instead of stacking extra ticks.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 3000);
	}

	public void initParams() {

	}
    /**
     * Pager adapter over prebuilt views. instantiateItem adds the stored view to the pager and
     * returns that same view as the page key, isViewFromObject compares by identity, and
     * destroyItem removes the view again.
     */
    class MyAdapter extends PagerAdapter {
        List<View> viewLists;

        public MyAdapter(List<View> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = viewLists.get(position);
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
	/**
	 * 设置学校的ID  获取学校的id
	 */
	public abstract void setSchoolId(NewsEdu news);
	
	/**
	 * 请求资讯的图片列表
	 */
	public abstract  void requestTopData();
	
	@Override
	public void run() {
		// The page count is taken from the dots' child count, and the carousel wraps after the
		// last page. With 3 dots, current 1 moves to 2, and current 2 moves back to 0.
		int total  =mRadioGroup.getChildCount();
		int current  = viewPager.getCurrentItem();
		if(current<total -1 ){
			viewPager.setCurrentItem(current+1);
		}else{
			viewPager.setCurrentItem(0);
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pending ticks are removed so run does not touch the pager after the activity is
		// destroyed.
		handler.removeCallbacks(this);
	}
	 /**
	  * Reads the display density from the application context's resources. The DisplayMetrics
	  * created on the first line is replaced by that lookup.
	  */
	 public float getDensity(Context context) {
	        DisplayMetrics dm = new DisplayMetrics();
	        dm = context.getApplicationContext().getResources()
	                .getDisplayMetrics();
	        return dm.density;
	    }
	    
	private TextView title;
	private List<NewsEduTopBean> mData;
}
