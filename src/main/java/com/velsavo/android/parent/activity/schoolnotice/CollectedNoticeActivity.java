/*
 * Shows the user's collected school notices as a paged, searchable list with pull-to-refresh and
 * load-more, opens a notice's details on tap, and in edit mode lets the user select and delete
 * notices. doRequest fetches one page and either replaces or extends receiveList, which the
 * adapter then shows. Header refresh and the search watcher reset pageNo to 1, while footer load
 * continues from it. The edit and done texts swap the visible controls and the adapter's selection
 * mode, and the other handlers treat tvCompele being shown as the edit-mode flag. Deletion reads
 * the adapter's selection map, posts the joined ids, then removes those rows locally.
 */
package com.velsavo.android.parent.activity.schoolnotice;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.schoolnotice.adapter.CollectedNoticeAdapter;
import com.velsavo.android.parent.activity.schoolnotice.bean.GetCollectedNoticeBean;
import com.velsavo.android.parent.activity.schoolnotice.bean.GetCollectedNoticeInfoBean;
import com.velsavo.android.parent.activity.schoolnotice.model.GetColectNoticeInfo;
import com.velsavo.android.parent.bean.ResultBean;
import com.velsavo.android.parent.http.reply.DeletCollectedNoticeReq;
import com.velsavo.android.parent.http.reply.GetCollectedNoticeInfoReq;
import com.velsavo.android.parent.http.reply.GetCollectedNoticeReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ProvinceCityActivity for its bottom confirmation popup, whose shared popus and
 * tvSuredelet fields the delete flow uses.
 */
public class CollectedNoticeActivity extends ProvinceCityActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	AbPullToRefreshView myAbPullToReView;

	private ImageButton ibBack;
	private CollectedNoticeAdapter myAdapter;
	private EditText etSearch;
	private TextView tvNum, tvEdit, tvCompele, tvDelet, tvChoose;
	private RadioButton rbChooseAll;
	private RelativeLayout rlEdit, rlSearch, rlRadio;

	private String noreadNoticeNum;
	private String keyword;

	private ListView myListView;

	private View parent;

	private RelativeLayout rlSearhFirst, rlNoreaNum;

	/**
	 * Holds the next page to request: doRequest moves it past the requested page after every
	 * successful response, and refresh or a new keyword resets it to 1, e.g. after page 1 arrives
	 * it is 2.
	 */
	private int pageNo = 1;
	/**
	 * Rows asked for per request.
	 */
	private int pageSize = 20;
	/**
	 * Total pages from the last successful response; it stays 0 until one arrives.
	 */
	private int pageCount;

	private TextView tvNodata;
	private ArrayList<GetColectNoticeInfo> receiveList = new ArrayList<GetColectNoticeInfo>();

	/**
	 * Position-to-selected map copied from the adapter when a delete is confirmed; its keys are
	 * read as indexes into receiveList.
	 */
	Map<Integer, Boolean> delChoose = new HashMap<Integer, Boolean>();

	/**
	 * Comma-joined receive ids being deleted; reset to "" with removeList before each delete is
	 * built, and after a successful delete, together with removeList and delChoose.
	 */
	private String ids = "";
	private List<GetColectNoticeInfo> removeList = new ArrayList<GetColectNoticeInfo>();

	private ImageButton back;

	@Override
	public void setView() {
		// The theme is set before setContentView so the layout is inflated with it.
		setTheme(android.R.style.Theme_DeviceDefault_Light);
		setContentView(R.layout.collectednotice_activity);
	}

	@Override
	public void initView() {
		etSearch = (EditText) findViewById(R.id.et_notice_search);
		ibBack = (ImageButton) findViewById(R.id.collectednotice_back);

		tvCompele = (TextView) findViewById(R.id.tv_collectedcompele);
		rlEdit = (RelativeLayout) findViewById(R.id.rl_collectededit);
		tvEdit = (TextView) findViewById(R.id.tv_collecteddeit);

		rlRadio = (RelativeLayout) findViewById(R.id.rl_noticeradio);
		rbChooseAll = (RadioButton) findViewById(R.id.collectednotice_choose);
		tvChoose = (TextView) findViewById(R.id.tv_collectednotice_choose);

		rlSearch = (RelativeLayout) findViewById(R.id.rl_collectsearch);
		tvDelet = (TextView) findViewById(R.id.tv_collectdelet);

		parent = (View) findViewById(R.id.collectparentid);
		rlSearhFirst = (RelativeLayout) findViewById(R.id.rl_seacherfirst);
		tvNum = (TextView) findViewById(R.id.tv_noreadnum);
		myAbPullToReView = (AbPullToRefreshView) findViewById(R.id.collected_manage_view);

		tvNodata = (TextView) findViewById(R.id.tv_collectednodata);

		rlNoreaNum = (RelativeLayout) findViewById(R.id.rl_noreadnum);

		myListView = (ListView) findViewById(R.id.lv_collectednotice_manage);
		myAbPullToReView.setOnHeaderRefreshListener(this);
		myAbPullToReView.setOnFooterLoadListener(this);

		// 设置进度条的样式
		myAbPullToReView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		myAbPullToReView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));

		// Every text change restarts the list from page 1 with the new keyword.
		etSearch.addTextChangedListener(textWatcher);

		myAdapter = new CollectedNoticeAdapter(this);
		myListView.setAdapter(myAdapter);
		// The first load starts only after the adapter is attached, because the response callback
		// calls myAdapter.setList.
		doRequest();// 数据请求
	}

	@Override
	public void setListener() {
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlSearhFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSearcher();
			}
		});

		// 展示数据
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// In edit mode a tap only toggles that row's selection in the adapter; otherwise
				// it fetches the notice's details.
				if (tvCompele.isShown()) {
					myAdapter.setPosition(position);
				} else {
					// The position indexes receiveList, the same list last handed to the adapter.
					String receiveId = receiveList.get(position).getReceiveId();
					String needReply = receiveList.get(position).getNeedReply();
					doInfoRequest(receiveId, needReply);

					ImageView ivRedPoint = (ImageView) view
							.findViewById(R.id.iv_round_orange);
					// The dot is hidden at once, whether or not the detail request succeeds.
					ivRedPoint.setVisibility(View.GONE);// 已读就把红点去掉
				}

			}
		});

		tvEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode hides back and search, shows the done text and the delete bar, and
				// turns on selection in the adapter.
				tvEdit.setVisibility(View.GONE);
				ibBack.setVisibility(View.GONE);
				tvCompele.setVisibility(View.VISIBLE);
				rlEdit.setVisibility(View.VISIBLE);
				rlSearch.setVisibility(View.GONE);
				myAdapter.setChoose(true);
			}
		});

		tvCompele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvEdit.setVisibility(View.VISIBLE);
				ibBack.setVisibility(View.VISIBLE);
				tvCompele.setVisibility(View.GONE);
				rlEdit.setVisibility(View.GONE);
				rlSearch.setVisibility(View.VISIBLE);
				myAdapter.setChoose(false);
			}
		});

		rlRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Select-all flips the radio, its label colour and every row's selection in the
				// adapter together.
				if (rbChooseAll.isChecked()) {
					rbChooseAll.setChecked(false);
					tvChoose.setTextColor(getResources().getColor(
							R.color.normal_gray));
					myAdapter.setAllChoose(false);
				} else {
					rbChooseAll.setChecked(true);
					tvChoose.setTextColor(getResources().getColor(
							R.color.normal_blue));
					myAdapter.setAllChoose(true);
				}
			}
		});

		// 点击删除按钮
		tvDelet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showBotton replaces tvSuredelet with a new view that has a dismiss-only
				// listener. The listener set next replaces that one, so it must dismiss the popup
				// itself.
				showBotton(CollectedNoticeActivity.this, parent, "确定删除通知？此操作不可以逆");
				tvSuredelet.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						delChoose = myAdapter.getPosition();
						ids = "";
						removeList.clear();

						// Builds a comma-joined id string from the selected positions; e.g.
						// positions 0 and 2 selected with receive ids 7 and 9 give "7,9", and both
						// rows go into removeList.
						for (int i = 0; i < delChoose.size(); i++) {
							if (delChoose.get(i)) {
								if (ids.equals("")) {
									ids = receiveList.get(i).getReceiveId();
								} else {
									ids = ids + ","
											+ receiveList.get(i).getReceiveId();
								}
								removeList.add(receiveList.get(i));
							}
						}
						// With nothing selected no request is sent, but the popup is still closed
						// below.
						if (ids.equals("")) {
							Tools.showToast("请先选择删除对象!",
									CollectedNoticeActivity.this);
						} else {
							deletNotice(ids);
						}
						popus.dismiss();
					}
				});

			}
		});

	}

	/**
	 * 显示搜索输入框并弹出键盘
	 */
	private void setSearcher() {
		etSearch.setVisibility(View.VISIBLE);
		rlSearhFirst.setVisibility(View.GONE);
		etSearch.setFocusable(true);
		etSearch.setFocusableInTouchMode(true);
		etSearch.requestFocus();
		etSearch.findFocus();
		// 弹出键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 通知详情接口
	 * 
	 * @param ids
	 * @param needReply
	 */
	public void doInfoRequest(final String ids, final String needReply) {
		// The ids argument carries one tapped notice's receive id. On success it is passed on as
		// receiveId with needReply and the result object to CollectedInformationActivity; on
		// failure nothing opens.
		GetCollectedNoticeInfoReq req = new GetCollectedNoticeInfoReq();
		req.id = ids;
		SignGetter.setSign(req);

		new DoNetWork(this, mHttpConfig, GetCollectedNoticeInfoBean.class, req,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean isSuccess, Object object) {
						if (isSuccess) {
							GetCollectedNoticeInfoBean bean = (GetCollectedNoticeInfoBean) object;

							Intent intent = new Intent();
							intent.setClass(CollectedNoticeActivity.this,
									CollectedInformationActivity.class);
							intent.putExtra("needReply", needReply);
							intent.putExtra("receiveId", ids);
							intent.putExtra("obj", bean.getResult());
							startActivity(intent);
						}
					}
				}).request("");

	}

	/*
	 * 删除 编辑页面的通知
	 */
	private void deletNotice(String receiveIds) {
		DeletCollectedNoticeReq req = new DeletCollectedNoticeReq();
		// Empty input becomes null; the confirm handler calls this only with a non-empty string.
		req.ids = receiveIds.equals("") ? null : receiveIds;
		SignGetter.setSign(req);
		new DoNetWork(this, mHttpConfig, ResultBean.class, req,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean isSuccess, Object object) {
						if (isSuccess) {
							ResultBean bean = (ResultBean) object;
							Tools.showToast(bean.getMsg(),
									CollectedNoticeActivity.this);

							// removeList holds the very objects taken from receiveList, so
							// removeAll drops exactly the deleted rows.
							receiveList.removeAll(removeList);
							myAdapter.setList(receiveList);
							// Selection is keyed by position and removal shifts positions, so the
							// adapter's selection is cleared.
							myAdapter.setAllChoose(false);
							ids = "";
							removeList.clear();
							delChoose.clear();
							// Once nothing is left, clicking done leaves edit mode, and the delete
							// bar is hidden too.
							if (receiveList.size() == 0) {
								tvCompele.performClick();
								rlEdit.setVisibility(View.GONE);
							}
						}

					}
				}).request("正在删除...");

	}

	@Override
	public void doRequest() {
		GetCollectedNoticeReq req = new GetCollectedNoticeReq();
		// The page is captured so the callback uses the page that was asked for, even if pageNo is
		// reset by a search or refresh before the reply arrives.
		final int requestPage = pageNo;
		req.pageNo = requestPage;
		req.pageSize = pageSize;
		req.type = 1;
		req.keyword = keyword;
		SignGetter.setSign(req);
		new DoNetWork(this, mHttpConfig, GetCollectedNoticeBean.class, req,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean isSuccess, Object object) {
						if (isSuccess) {
							GetCollectedNoticeBean bean = (GetCollectedNoticeBean) object;
							pageCount = bean.getResult().getPageCount();

							if (bean.getResult().getData() != null
									&& bean.getResult().getData().size() > 0) {
								tvNodata.setVisibility(View.GONE); // 缺省提示不显示
								tvEdit.setVisibility(View.VISIBLE);

								// Page 1 replaces the list with the response's own list object;
								// later pages append to it.
								if (requestPage == 1) {
									receiveList.clear();
									receiveList = bean.getResult().getData();
									myAdapter.setList(receiveList);
								} else {
									receiveList.addAll(bean.getResult()
											.getData());
									myAdapter.setList(receiveList);
								}

								// If a load finishes while in edit mode, the edit text and back
								// button are hidden again so the edit layout stays.
								if (tvCompele.isShown()) {
									tvEdit.setVisibility(View.GONE);
									ibBack.setVisibility(View.GONE);
								}

							} else {
								// This branch also runs when getData() is null; the list is then
								// emptied.
								receiveList.clear();
								tvNodata.setVisibility(View.VISIBLE);
								myAdapter.setList(receiveList);
								tvEdit.setVisibility(View.GONE);
							}

						} else {
							// On failure the current rows are kept but the no-data hint shows, and
							// pageNo is not advanced, so the next load-more asks for the same
							// page.
							tvNodata.setVisibility(View.VISIBLE);
							myAdapter.setList(receiveList);
							tvEdit.setVisibility(View.GONE);
						}

						// pageCount comes from the last successful response; load-more is
						// enabled again when more pages remain.
						if (requestPage >= pageCount) {
							myAbPullToReView.setLoadMoreEnable(false); // 禁止加载更多
							myAbPullToReView.getFooterView().hide();// 隐藏view
						} else {
							myAbPullToReView.setLoadMoreEnable(true);
							myAbPullToReView.getFooterView().show();
						}

						if (isSuccess) {
							// e.g. after page 2 succeeds pageNo becomes 3; with pageCount 3,
							// loading page 3 then disables load-more.
							pageNo = requestPage + 1;
						}
						// Both indicators are finished because either gesture, or neither, may
						// have started this request.
						myAbPullToReView.onHeaderRefreshFinish();
						myAbPullToReView.onFooterLoadFinish();
					}
				}).request("数据加载中...");

	}

	/**
	 * 输入关键字后从第一页重新请求
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty box maps to a null keyword, so the request carries no keyword.
			keyword = etSearch.getText().toString();

			if (keyword.equals("")) {
				keyword = null;
			}
			pageNo = 1;
			doRequest();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// pageNo is not reset here, so this fetches the page after the last successful one.
		doRequest();
		rbChooseAll.setChecked(false);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Restarts from page 1; the response then replaces receiveList instead of appending to it.
		pageNo = 1;
		doRequest();
		rbChooseAll.setChecked(false);
	}
}
