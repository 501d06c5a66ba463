/*
 * Shows a news screen with a horizontally scrolling row of category tabs over a pager holding one
 * News fragment per visible category. Categories come from a NavigateReq response, and entries
 * whose id appears in the list read from the "localData" preference are hidden. setNavigate builds
 * tabs and pages together, so tab i and page i match: checking a tab moves the pager, and
 * selecting a page checks its tab. The edit button hands the full category list to EditNewsItem,
 * and a returned "json" list replaces the hidden set and rebuilds tabs and pages. With the
 * "is_parenting_bible" extra, one named category is kept, swiping is disabled and the tab row is
 * hidden.
 */
package com.velsavo.android.parent.activity.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.http.reply.NavigateReq;
import com.velsavo.jujianglibs.BaseActivity;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.activity.EditNewsItem;
import com.velsavo.jujianglibs.bean.NewsNavigateBean;
import com.velsavo.jujianglibs.bean.NewsNavigateInfo;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.LogUtil;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.widget.MyViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.logger.Logger;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 教育资讯 / 家长学堂的分类新闻页面
 */
public class DiscoverySchool extends BaseActivity implements ViewPager.OnPageChangeListener ,View.OnClickListener{
	private RadioGroup mRadioGroup;
	private MyViewPager viewPager;
	private View edit;
	/**
	 * Fragments for the pager, in the same order as btnList. Both lists are cleared and refilled
	 * on each rebuild.
	 */
	private List<News> newsList = new ArrayList<News>();

	private List<RadioButton> btnList = new ArrayList<RadioButton>();

	private HorizontalScrollView scrollView;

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

	/**
	 * Categories to hide, matched by id in isHidden. The list starts empty and is replaced from
	 * preferences in onCreate and from EditNewsItem's result.
	 */
	private List<NewsNavigateInfo> localItems = new ArrayList<NewsNavigateInfo>();
	private RelativeLayout mRlNavigate;
	private View mDivideLine;
	private boolean isParentingBible = false;// 家长学堂

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		setContentView(R.layout.activity_discovery);
		scrollView = (HorizontalScrollView) this.findViewById(R.id.scrollView);
		mRlNavigate = (RelativeLayout) this.findViewById(R.id.rl_navigate);
		mDivideLine = this.findViewById(R.id.view_divide_line);
        LinearLayout heand = (LinearLayout) findViewById(R.id.heand);
		EduBar bar = new EduBar(4, this);
		edit = this.findViewById(R.id.add);
		edit.setOnClickListener(this);
		viewPager = (MyViewPager) findViewById(R.id.viewpager);

		isParentingBible = this.getIntent().getBooleanExtra(
				"is_parenting_bible", false);
		if (isParentingBible) {
			bar.setTitle("家长学堂");
			// Parenting mode shows a single category, so swipe paging is turned off and the tab
			// row is hidden.
			viewPager.setScrollble(false);
			mRlNavigate.setVisibility(View.GONE);
		} else {
			bar.setTitle("教育资讯");
		}

		initParams();
		// The hidden list is loaded before initItem starts the request, so it is in place when the
		// response builds the tabs.
		String localData = SharedPreUtil.getStringShared("localData", this);
		if (!TextUtils.isEmpty(localData)) {
			localItems = new Gson().fromJson(localData,
					new TypeToken<List<NewsNavigateInfo>>() {
					}.getType());
		}
		initItem();
	}

	/**
	 * Returns the '-'-separated names stored under "newsitem"; for example, "a-b" gives {"a",
	 * "b"}. An empty stored value falls back to Common.NEWSITEMS.
	 */
	private String[] getNewsItem() {
		String item = SharedPreUtil.getStringShared("newsitem", this);
		if (item.equals(""))
			return Common.NEWSITEMS;
		else
			return item.split("-");
	}

	private void initItem() {
		NavigateReq reqNav = new NavigateReq();
		new DoNetWork(this, mHttpConfig, NewsNavigateBean.class, reqNav,
				new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean multi, Object obj) {
						// The response is used only when multi is true; otherwise no tabs or pages
						// are built.
						if (multi) {
							NewsNavigateBean navigateBean = (NewsNavigateBean) obj;
							if (isParentingBible) {
								items = new ArrayList<NewsNavigateInfo>();
								List<NewsNavigateInfo> nagigateInfos = navigateBean
										.getResult();
								if (nagigateInfos != null) {
									for (NewsNavigateInfo info : nagigateInfos) {
										// In parenting mode only the first category with this name
										// is kept. If none matches, items stays empty and
										// setNavigate hides the divider.
										if ("育儿宝典".equals(info.getCatname())) {
											items.add(info);
											break;
										}
									}
								}
							} else {
								items = navigateBean.getResult();
							}
							setNavigate(items);
						}
					}
				}).request("正在加载数据...");
	}

	/**
	 * The last loaded category list, kept so the edit button and onActivityResult can rebuild from
	 * it without a new request.
	 */
	private List<NewsNavigateInfo> items;

	/**
	 * Counts the adapters created so far; each new adapter takes the next value as its generation.
	 */
	private int pagerGeneration = 0;

	private void setNavigate(List<NewsNavigateInfo> items) {
		// With no categories, the divider is hidden and no adapter is set, so the pager stays
		// empty.
		if (items == null || items.size() == 0) {
			mDivideLine.setVisibility(View.GONE);
			return;
		}
		mRadioGroup = (RadioGroup) findViewById(R.id.radioParent);
		int total = items.size();
		for (int i = 0; i < total; i++) {
			if (isHidden(items.get(i))) {
				continue;
			}
			RadioButton button = new RadioButton(this);

			LinearLayout.LayoutParams rbparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setTextColor(Color.parseColor("#6d6d6d"));
			button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			button.setText(items.get(i).getCatname());
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			button.setPadding(35, 10, 35, 10);
			mRadioGroup.addView(button, rbparams);
			// 页码按可见分类计算，隐藏的分类不占位置
			button.setOnCheckedChangeListener(new CheckedListener(btnList.size()));
			// Checking the first visible button fires its listener, which colors it as selected.
			// With categories A, hidden B and C, A becomes page 0 and C becomes page 1.
			if (btnList.isEmpty())
				button.setChecked(true);
			btnList.add(button);
			News news = new News();
			if (isParentingBible) {
				// The fixed id is written into the shared items list before the fragment stores
				// the category. It therefore carries over to later rebuilds and to the JSON sent
				// to EditNewsItem.
				items.get(i).setId("a19");
			}
			news.setInfo(items.get(i));
			// setReq builds the fragment's first request from the info just set.
			news.setReq();
			newsList.add(news);
		}

		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), newsList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		mDivideLine.setVisibility(View.VISIBLE);
	}

	// 判断是否是订阅界面选中的
	private boolean isHidden(NewsNavigateInfo info) {
		// Returns true, meaning hide, when any stored entry has the same id as info. Null entries
		// are skipped, and any exception, such as a null id on info, yields false so the category
		// is shown.
		try {
			int total = localItems.size();
			for (int i = 0; i < total; i++) {
				NewsNavigateInfo item = localItems.get(i);
				if (item != null) {
					String itemid = item.getId();
					if (info.getId().equals(itemid)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		List<News> list;

		final long generation;

		public MyFragmentPagerAdapter(FragmentManager fm, List<News> list) {
			super(fm);
			this.list = list;
			// Each adapter takes a new generation from the activity-wide counter.
			this.generation = ++pagerGeneration;
		}

		/**
		 * Generation 2 and position 3 give (2 << 32) + 3 = 8589934595. FragmentPagerAdapter tags
		 * its fragments by this id, so a rebuilt pager asks getItem for the new News fragments.
		 */
		@Override
		public long getItemId(int position) {
			// Each adapter gets its own id range so fragments of an earlier bar are not reused.
			return (generation << 32) + position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int index) {
			return list.get(index);
		}
	}

	/**
	 * Tab listener bound to a page index. Unchecking grays the text; checking highlights it, moves
	 * the pager to that page and scrolls the tab row to the button.
	 */
	class CheckedListener implements CompoundButton.OnCheckedChangeListener {
		int position;

		public CheckedListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked == false) {
				buttonView.setTextColor(Color.parseColor("#6d6d6d"));
			} else {
				buttonView.setTextColor(Color.parseColor("#00aced"));
				viewPager.setCurrentItem(position);
				scrollTo(buttonView);
			}

		}
	}

	/**
	 * The scroll runs 100 ms later on a new Handler, so the button's left edge is read after
	 * layout has had a chance to place it.
	 */
	private void scrollTo(final View view) {
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				int left = view.getLeft();
				scrollView.scrollTo(left, 0);
			}
		};
		handler.postDelayed(r, 100);

	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {

		// Checking the tab fires CheckedListener, which updates the colors and scrolls the row.
		// Its setCurrentItem call targets the page already shown.
		btnList.get(index).setChecked(true);
	}

	public void initParams() {

	}

	@Override
	public void onClick(View v) {
		// Does nothing until categories have loaded. The full list, hidden entries included, is
		// sent as JSON with request code 0.
		if (items != null && items.size() != 0) {
			Intent intent = new Intent(this, EditNewsItem.class);
			String json = new Gson().toJson(items);
			intent.putExtra("json", json);
			this.startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are not checked; any returned intent with a "json" extra
		// replaces the hidden set.
		String result = null;
		if (data != null) {
			result = data.getStringExtra("json");
		}
		if (Common.isDEBUG) {
			Logger.json(result);
		}
		if (result != null) {
			localItems = new Gson().fromJson(result,
					new TypeToken<List<NewsNavigateInfo>>() {
					}.getType());
			// Old tabs, fragments and buttons are cleared first because setNavigate only appends.
			// The rebuild runs from the cached items, and the new adapter gets a new generation.
			mRadioGroup.removeAllViews();
			newsList.clear();
			btnList.clear();
			setNavigate(items);
		}
	}
}
