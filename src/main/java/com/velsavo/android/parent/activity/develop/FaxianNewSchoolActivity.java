/*
 * Shows a school news feed with an auto-scrolling ad carousel as the list header. setListener
 * starts two independent requests. One fills adList and builds the carousel in initPage; the other
 * loads news pages into list through the adapter, with refresh restarting at page 1 and load-more
 * appending. Tapping a news row or an ad opens its address in a web view with its title and first
 * cover image. The carousel's indicator dots and caption follow the selected page, wrapped onto
 * adList by modulo.
 */
package com.velsavo.android.parent.activity.develop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.develop.bean.NewsTopBean;
import com.velsavo.android.parent.http.reply.SchoolInfoReq;
import com.velsavo.android.parent.http.request.FaxianTopReq;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.bean.NewsEduTopBean;
import com.velsavo.jujianglibs.bean.NewsItem;
import com.velsavo.jujianglibs.bean.NewsItemBean;
import com.velsavo.jujianglibs.bean.NewsItemGetter;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.UrlTools;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.util.viewpager.AutoScrollViewPager;
import com.velsavo.jujianglibs.util.viewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.activity_faxian_edu)
public class FaxianNewSchoolActivity extends BaseActivity {
	private AbPullToRefreshView refresh;
	private ListView lvFaxian;
	
	// adapter
	private NewsAdapter adapter;
	
	/**
	 * Next news page to request; it advances after each successful reply, including a reply that
	 * carries no data.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private Activity mActivity;
	
	private View headerView; // 头布局
	
	private AutoScrollViewPager viewpager; // 自动滚动的广告位
	
	/** 用来保存轮播指示点的单位 */
	private ImageView[] indicators;
	
	/** 装载小圆点的LinearLayout */
	private LinearLayout llytAdd;
	
	/** 广告的标题 */
	private TextView title;

	private List<NewsItem> list = new ArrayList<NewsItem>();
	/**
	 * Ad data is only ever appended here, never cleared, so each successful ad request adds its
	 * items to those already held.
	 */
	private final List<NewsEduTopBean> adList = new ArrayList<NewsEduTopBean>(); // 广告条数据集合

	@Override
	public void initView() {
		mActivity = this;
		refresh = (AbPullToRefreshView) getView(R.id.refresh);
		lvFaxian = (ListView) getView(R.id.lv_faxian);
		new EduBar(4, this).setTitle("校园动态");
		
		// 设置头布局
		headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_faxian_edu, null);
		viewpager = (AutoScrollViewPager) headerView.findViewById(R.id.viewpager);
		llytAdd = (LinearLayout) headerView.findViewById(R.id.llyt_add);
		title = (TextView) headerView.findViewById(R.id.title);
		
		// Carousel settings: tablet-style transition, a 30 pixel margin between pages, an
		// auto-scroll interval of 3000, and scrolling slowed by a factor of 5.
		viewpager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewpager.setPageMargin(30);
		viewpager.setInterval(3000);
		viewpager.setAutoScrollDurationFactor(5.0);
		
		adapter = new NewsAdapter(mActivity, list);
		lvFaxian.setAdapter(adapter);
		
		lvFaxian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					// Reads the row through the list view rather than the adapter so positions
					// count the header. When a header is present it is not a NewsItem, and the
					// type check skips it.
					Object object = lvFaxian.getItemAtPosition(position);
					if (object instanceof NewsItem) {
						NewsItem item = (NewsItem) object;
						String url = UrlTools.getCommpleteAddress(item.getUrl());
						Log.i("hello", "item url:"+item.getUrl());
						// The first cover, or null when there are none, becomes the image address
						// passed to the web view.
						String imgUrl = UrlTools.getCommpleteAddress(item.getCovers().size() !=0?(String) item.getCovers().get(0)
								:null);
						String title = item.getTitle();
						Intent intent = new Intent(mActivity, WebViewActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("url", url);
						intent.putExtra("imgUrl", imgUrl);
						startActivity(intent);
						ZhuGeUtil.recordUserEvent("查看动态内容");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			
			}
		});
		
		//加载更多
		refresh.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				requestNewsData();
			}

		});
		
		//刷新
		refresh.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
					// Refresh restarts paging so the reply replaces the list.
					pageNum=1;
					requestNewsData();
			}
			
		});
		

	}

	@Override
	public void setView() {

	}

	@Override
	public void setListener() {
		// Ads and news are requested separately, and their replies may arrive in either order.
		requestTopData();
		requestNewsData();
	}

	@Override
	public void doRequest() {
		
	}

	/**
	 * 加载最新动态列表数据
	 */
	private void requestNewsData() {
		SchoolInfoReq req = new SchoolInfoReq();
		req.pageNo = pageNum;
		req.pageSize = pageSize;
		SignGetter.setSign(req);
		new DoNetWork(mActivity,mHttpConfig, NewsItemGetter.class,
				req, new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean isSuccess, Object obj) {
						if (isSuccess) {
							NewsItemGetter getter = (NewsItemGetter) obj;
							NewsItemBean newsItemBean = getter.getResult();
							// A missing result or missing data is treated as the end of the feed:
							// only a toast is shown and the list is left as it is.
							if (newsItemBean == null || newsItemBean.getData() == null) {
								Toast.makeText(mActivity, "已加载全部", Toast.LENGTH_SHORT).show();
							} else {
								if (pageNum == 1) {
									// Page 1 replaces the list reference with the reply's list;
									// later pages append to it.
									list = newsItemBean.getData();
								} else {
									list.addAll(newsItemBean.getData());
								} 
								adapter.setItems(list);
							}
							// Advances even when no data came back.
							pageNum++;
						}
						
						refresh.onFooterLoadFinish();// 加载更多
						refresh.onHeaderRefreshFinish();// 刷新
						
					}

				}).request();
	}
	
	/**
	 * 获取滚动广告的数据
	 */
	public void requestTopData() {
		FaxianTopReq faxianTopReq = new FaxianTopReq();
		DoNetWork network = new DoNetWork(this,
				mHttpConfig, NewsTopBean.class, faxianTopReq, new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean isSuccess, Object obj) {
						if (isSuccess) {
							NewsTopBean newsTopBean = (NewsTopBean) obj;
							if (newsTopBean != null) {
								if(null != newsTopBean.getResult()){
									// Appends the reply's ads; a null result leaves the list
									// unchanged, and the carousel is still rebuilt below.
									adList.addAll(newsTopBean.getResult());
								}
							}
							initPage();
						}
					}

				});
		network.request("正在加载中。。。");
	}
	
	public void initPage() {
		// With no ads, the header is removed so the list shows news only.
		if(adList.size()==0){
			lvFaxian.removeHeaderView(headerView);
		}else{
			
			// The header is added each time initPage runs with ads present.
			lvFaxian.addHeaderView(headerView);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 5, 5, 5);
			// One dot per ad, rebuilt from scratch; the first dot is marked current to match the
			// starting page.
			indicators = new ImageView[adList.size()];
			llytAdd.removeAllViews();
			
			for (int i = 0; i < adList.size(); i++) {
				indicators[i] = new ImageView(mActivity);
				indicators[i].setLayoutParams(layoutParams);
				indicators[i].setBackgroundResource(R.drawable.indicator_nor);
				if (i == 0) {
					indicators[i]
							.setBackgroundResource(R.drawable.indicator_now);
				}
				llytAdd.addView(indicators[i]);
			}

			title.setText(adList.get(0).getTitle());
			AdPagerAdapter adAdapter = new AdPagerAdapter(
					mActivity, adList, viewpager);

			viewpager.setAdapter(adAdapter);
			// Starts deep inside the endless range at a multiple of the ad count, so the first ad
			// shown is index 0 and the user can also swipe backwards. For example, with 4 ads it
			// starts at 4000, and 4000 % 4 is 0.
			viewpager.setCurrentItem(adList.size() * 1000);
			viewpager.startAutoScroll();

			// 给ViewPager加上滑动时间的监听器
			viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Wraps the endless page number onto the ad list; for example, page 4001 with
					// 4 ads selects dot 1.
					position = position % adList.size();
					for (int i = 0; i < adList.size(); i++) {

						indicators[i].setBackgroundResource(R.drawable.indicator_nor);
						if (i == position) {
							indicators[i].setBackgroundResource(R.drawable.indicator_now);
						}
					}
					// If the caption lookup fails, the caption is cleared instead.
					try {
						title.setText(adList.get(position).getTitle());
					} catch (Exception e) {
						title.setText(null);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}
	
}
