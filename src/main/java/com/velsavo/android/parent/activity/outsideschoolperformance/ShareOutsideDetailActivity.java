/*
 * Shows one shared outside-school performance record, passed in the launching Intent under "data",
 * with a paged list of teacher comments below it. initView reads the record and wires the
 * pull-to-refresh view. setData then fills the header (text, head image, type icon, image grid,
 * audio). Last, getTeacherCommentData asks for page 1. pageNo is state shared by these calls: a
 * header pull resets it to 1, a footer pull reuses it as it stands, and each successful reply
 * moves it on by one. Tapping a grid image opens a preview of all the images, and onDestroy clears
 * the audio view.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.adapter.TeacherCommentAdapter;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformance;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformanceBean;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformanceList;
import com.velsavo.android.parent.http.request.ShareTeacherCommentReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.adapter.NineGridAdapter;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;
import com.velsavo.jujianglibs.view.NineGridlayout;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.google.gson.Gson;
import com.tools.component.httpclient.DownloaderCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 校外分享详情
 */
public class ShareOutsideDetailActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private EduBar eb;
	private TextView shareTitle, name, className, comment, time;
	private ImageView typeIcon;
	private OutsideSchoolPerformance performance;
	private AudioViewLayout myVideo;
	/**
	 * Next page to request, starting at 1; reset to 1 by a header pull and incremented after each
	 * successful reply.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private ImageView header;
	private AbPullToRefreshView myAbPullToRefreshView;
	private ListView listView;
	private TeacherCommentAdapter adapter;
	/**
	 * The adapter draws from this same list, so it is only changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<OutsideSchoolPerformance> comments = new ArrayList<OutsideSchoolPerformance>();

	private Context mContext;

	@Override
	public void setView() {
		mContext = this;
		setContentView(R.layout.activity_outside_share_detail);
		eb = new EduBar(4, this);
		eb.setTitle(getString(R.string.share_detail_label));
		eb.hideGrayLine();
	}

	@Override
	public void doRequest() {

	}

	@Override
	public void initView() {
		// Put here by the list screen's item click; every later method reads this record without a
		// null check.
		performance = (OutsideSchoolPerformance) getIntent().getSerializableExtra("data");
		shareTitle = (TextView) findViewById(R.id.share_title);
		name = (TextView) findViewById(R.id.tv_item_erformance_list_name);
		className = (TextView) findViewById(R.id.tv_item_erformance_list_classname);
		comment = (TextView) findViewById(R.id.tv_item_erformance_list_comment);
		time = (TextView) findViewById(R.id.tv_share_time);
		typeIcon = (ImageView) findViewById(R.id.iv_item_erformance_list_type_icon);
		header = (ImageView) findViewById(R.id.iv_item_erformance_list_header);
		myAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_outside_performance_layout);
		myAbPullToRefreshView.setOnHeaderRefreshListener(this);
		myAbPullToRefreshView.setOnFooterLoadListener(this);
		myAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		myAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView = (ListView) findViewById(R.id.lv_teacher_share_comment);
		adapter = new TeacherCommentAdapter(mContext, comments);
		listView.setAdapter(adapter);
		// The header is filled from the passed record first, so the comment request only has to
		// touch the list and the share title.
		setData();
		getTeacherCommentData(true);
	}

	// 获取教师评论
	public void getTeacherCommentData(boolean isNeedProgressDialog) {
		ShareTeacherCommentReq request = new ShareTeacherCommentReq();
		request.performanceId = performance.getId();
		request.pageNo = pageNo;
		request.pageSize = pageSize;
		SignGetter.setSign(request);
		new DoNetWork(mContext, mHttpConfig, OutsideSchoolPerformanceBean.class, request, new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean isSuccess, Object t) {
				if (isSuccess) {
					try {
						OutsideSchoolPerformanceList bean = ((OutsideSchoolPerformanceBean) t).getResult();
						if (pageNo == 1) {
							comments.clear();
						}
						if (null != bean.getData()) {
							List<OutsideSchoolPerformance> list = new ArrayList<OutsideSchoolPerformance>();
							for (int i = 0; i < bean.getData().size(); i++) {
								// Entries with an empty remark are dropped, so a page of 10 with 3
								// blank remarks adds 7 rows.
								if (!TextUtils.isEmpty(bean.getData().get(i).getRemark())) {
									list.add(bean.getData().get(i));
								}
							}
							comments.addAll(list);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
					// The page advances even when every entry on it was filtered out, so the next
					// footer pull asks for the following page.
					pageNo += 1;
				}
				// Runs after failures too, so the title follows whatever comments are currently
				// held.
				if (comments.size() == 0) {
					shareTitle.setVisibility(View.GONE);
				} else {
					shareTitle.setVisibility(View.VISIBLE);
				}
				// Both indicators are finished whichever pull started the request, so neither is
				// left spinning.
				myAbPullToRefreshView.onHeaderRefreshFinish();
				myAbPullToRefreshView.onFooterLoadFinish();
			}
		}).request(isNeedProgressDialog, getString(R.string.loading_please_wait));
	}

	private void setData() {
		// Student name and relation are joined with no separator.
		name.setText(performance.getStudentName() + performance.getRelation());
		className.setText(performance.getClassName());
		// The comment text is held URL-encoded and is decoded only for display.
		comment.setText(StringUtil.urlDecode(performance.getComment()));
		time.setText(performance.getAppraiseTime());
		// The stored head image path is expanded to a full address before loading.
		ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(performance.getHeadImage()), header);
		if ("1".equals(performance.getTypeid())) {// 德育
			typeIcon.setImageResource(R.drawable.de_detail);
		} else if ("2".equals(performance.getTypeid())) {// 智力
			typeIcon.setImageResource(R.drawable.zhi_detail);
		} else if ("3".equals(performance.getTypeid())) {// 体育
			typeIcon.setImageResource(R.drawable.ti_detail);
		} else if ("4".equals(performance.getTypeid())) {// 美育
			typeIcon.setImageResource(R.drawable.mei_detail);
		} else if ("5".equals(performance.getTypeid())) {// 劳动
			typeIcon.setImageResource(R.drawable.lao_detail);
		} else {
			typeIcon.setImageResource(R.drawable.qita_detail);
		}

		NineGridlayout gridlayout = (NineGridlayout) findViewById(R.id.gv_image);
		// The grid is hidden for both a null and an empty image array.
		if (null == performance.getImages() || performance.getImages().length == 0) {
			gridlayout.setVisibility(View.GONE);
		} else {
			gridlayout.setVisibility(View.VISIBLE);
			loadImageAttachs(performance.getImages(), gridlayout);
		}
		myVideo = (AudioViewLayout) findViewById(R.id.newnotice_video);
		// Passes the current child, user, class and school ids from Common to the audio view
		// before any clip is added.
		myVideo.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
		if (null == performance.getSounds() || performance.getSounds().length == 0) {
			myVideo.setVisibility(View.GONE);
		} else {
			// Deleting is turned off because the clips are only shown here, not edited.
			myVideo.setDeleteEnable(false);
			myVideo.setVisibility(View.VISIBLE);
			loadSound(performance.getSounds(), myVideo);
		}
	}

	/**
	 * Expands each relative path to a full address, keeping the order so a grid index matches the
	 * preview list.
	 */
	private void loadImageAttachs(String[] urls, NineGridlayout gridlayout) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			list.add(Tools.getCommpleteAddress(urls[i]));
		}
		handlerOneImage(list, gridlayout);
	}

	private void handlerOneImage(final List<String> image, NineGridlayout gridlayout) {
		gridlayout.setAdapter(new Adapter(mContext, image));
		gridlayout.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
			@Override
			public void onItemClick(View v, int index) {
				Intent intent = new Intent(mContext, PicturePreviewActivity.class);
				intent.putExtra("position", index);
				// The preview gets the tapped index plus the whole URL list as a JSON array, so it
				// can page through all images.
				intent.putExtra("return_data", new Gson().toJson(image));
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Starts one cache download per URL; each success adds the local path it returns as an audio
	 * item, and each failure shows a toast on its own.
	 */
	private void loadSound(String[] urls, final AudioViewLayout view) {
		synchronized (this) {
			for (int i = 0; i < urls.length; i++) {
				String mAudioUrl = Tools.getCommpleteAddress(urls[i]);
				new CacheUtil().getPath(mHttpConfig, mContext, mAudioUrl, new DownloaderCallback() {
					@Override
					public void isSuccess(boolean isSuccess, String result) {
						if (isSuccess) {
							view.addAudioView(result, false);
							// The view is made visible only once a download returns a non-empty
							// path.
							if (view.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(result)) {
								view.setVisibility(View.VISIBLE);
							}
						} else {
							Tools.showToast(ShareOutsideDetailActivity.this.getString(R.string.load_audiview_defailure), mContext);
						}
					}
				});
			}
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// myVideo stays null if the activity is destroyed before setData has run.
		if(null != myVideo) myVideo.clearRecord();
	}

	/**
	 * Serves the grid from the expanded URL list; a null list reports no items.
	 */
	class Adapter extends NineGridAdapter {
		public Adapter(Context context, List<String> list) {
			super(context, list);
		}

		@Override
		public int getCount() {
			return this.list == null ? 0 : this.list.size();
		}

		@Override
		public String getUrl(int position) {
			return getItem(position) == null ? null : getItem(position);
		}

		@Override
		public String getItem(int position) {
			return this.list == null ? null : (String) this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view) {
			ImageView iv;
			// A recycled view is reused only if it is an ImageView; anything else is replaced with
			// a new one.
			if ((view != null) && ((view instanceof ImageView))) {
				iv = (ImageView) view;
			} else {
				iv = new ImageView(this.context);
			}
			ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
			iv.setScaleType(scaleType);
			String url = getUrl(position);
			// The URL is set as the tag only when it is non-empty, but loading is requested either
			// way.
			if (!TextUtils.isEmpty(url)) {
				iv.setTag(url);
			}
			ImageLoaderUtil.displayImage(url, iv);

			return iv;
		}
	}

	public boolean isEmpty(String[] str) {
		return str == null || str.length == 0;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// No reset here: pageNo already points past the last page received.
		getTeacherCommentData(false);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to page 1 makes the reply replace the list instead of appending to it.
		pageNo = 1;
		getTeacherCommentData(false);
	}
}
