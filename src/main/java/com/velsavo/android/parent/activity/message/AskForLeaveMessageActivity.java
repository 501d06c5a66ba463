/*
 * Shows leave notices of type "2" in a paged pull-to-refresh list held in mList and rendered by
 * the adapter. onCreate sets the layout and title bar itself, then calls initViews, setListeners
 * and getData in that order, so the BaseActivity hooks are left empty. A header pull resets to
 * page 1 and a footer pull fetches the next page until the page count is reached. Tapping a row
 * marks it read on the server and then opens the leave detail through seeDetail. A long press
 * deletes a row after a confirm dialog, and the title bar button marks every loaded row read.
 */
package com.velsavo.android.parent.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveDetailActivity;
import com.velsavo.android.parent.activity.message.adapter.MsgAskForLeaveAdapter;
import com.velsavo.android.parent.activity.message.model.MsgAppointBean;
import com.velsavo.android.parent.activity.message.model.MsgAppointData;
import com.velsavo.android.parent.activity.message.model.MsgAppointInfo;
import com.velsavo.android.parent.http.reply.MessageAppointListReq;
import com.velsavo.android.parent.http.reply.MessageReadAll;
import com.velsavo.android.parent.http.request.MessageDeleteReq;
import com.velsavo.android.parent.http.request.MessageReadReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.ArrayList;

/**
 * 请假通知
 */
public class AskForLeaveMessageActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    // 消息类型：2 请假通知 3 预约通知
    private final String mType = "2";

    /**
     * Title bar whose mComplete button is the mark-all-read action, shown only while mList has
     * rows.
     */
    private EduBar eb;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView mListView;
    private TextView mEmptyView;

    private MsgAskForLeaveAdapter mAdapter;
    /**
     * Rows rendered by mAdapter. Each change to this list is followed by notifyDataSetChanged.
     */
    private ArrayList<MsgAppointInfo> mList = new ArrayList<MsgAppointInfo>();
    /**
     * Last page response, read only for its page count and rows.
     */
    private MsgAppointData mData;

    /**
     * Next page to request. totalPage stays 0 until the first successful response.
     */
    private int currentPage = 1;
    private int totalPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_askforleave_activity);
        eb = new EduBar(8, this);
        eb.setTitle("请假消息");
        // initViews runs first because setListeners and getData use the views and adapter it
        // creates.
        initViews();
        setListeners();
        // Loads page 1 as soon as the screen is built.
        getData();
    }

    private void initViews() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.message_leave_pullview);
        mListView = (ListView) findViewById(R.id.lv_message_leave);
        mEmptyView = (TextView) findViewById(R.id.tv_leave_empty);
        eb.mComplete.setText("一键已读");
        eb.mComplete.setTextColor(getResources().getColor(R.color.white));
        // Hidden until a response leaves mList with at least one row.
        eb.mComplete.setVisibility(View.GONE);
        mAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAdapter = new MsgAskForLeaveAdapter(this);
        mAdapter.setList(mList);
        mListView.setAdapter(mAdapter);
    }

    private void setListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgAppointInfo item = (MsgAppointInfo) mAdapter.getItem(position);
                readMsg(item);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Captured as final so the dialog's confirm handler deletes the row that was
                // long-pressed.
                final MsgAppointInfo info = (MsgAppointInfo) mAdapter.getItem(position);
                new AlertDialog(AskForLeaveMessageActivity.this).builder().setMsg("是否删除该通知？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delMessageReq(info);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                // Returning true consumes the long press, so the row's click handler does not also
                // mark it read.
                return true;
            }
        });
        eb.mComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readAll();
            }
        });
    }

    /**
     * Requests page currentPage of notices of this type. The callback replaces or extends mList
     * and sets the spinner and footer state.
     */
    private void getData() {
        MessageAppointListReq req = new MessageAppointListReq();
        req.noticeType = mType;
        req.pageNo = currentPage;
        new DoNetWork(this, mHttpConfig, MsgAppointBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuc, Object result) {
                if (isSuc) {
                    MsgAppointBean bean = (MsgAppointBean) result;
                    mData = bean.getResult();
                    totalPage = mData.getPageCount();
                    // Page 1 replaces the rows and later pages are appended, so a refresh keeps
                    // the old rows until its response arrives, and keeps them if it fails.
                    if (currentPage == 1) {
                        mList.clear();
                    }
                    mList.addAll(mData.getData());
                    mAdapter.notifyDataSetChanged();
                }
                // This also runs after a failure, so a failed first load shows the empty view.
                if (mList.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    eb.mComplete.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    eb.mComplete.setVisibility(View.VISIBLE);
                }
                // Finishes the spinner that started this request. After a failed refresh a
                // load-more asks for page 1 again.
                if (!mAbPullToRefreshView.isFooterLoading()) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
                // Example: with pageCount 2, loading page 2 turns load-more off, while page 1
                // leaves it on. pageCount 0 on an empty result also turns it off. After a failure
                // the last page loaded is compared, so the failed page can be pulled again.
                if ((isSuc ? currentPage : currentPage - 1) >= totalPage) {
                    mAbPullToRefreshView.setLoadMoreEnable(false);
                    mAbPullToRefreshView.getFooterView().hide();
                } else {
                    mAbPullToRefreshView.setLoadMoreEnable(true);
                    mAbPullToRefreshView.getFooterView().show();
                }
                // Advances to the next page to fetch after a successful load. Pull-to-refresh resets it to 1.
                if (isSuc) {
                    currentPage++;
                }
            }
        }).request(true);
    }

    /**
     * 标记消息为已读，成功后查看详情
     * 
     * @param appointInfo
     */
    private void readMsg(final MsgAppointInfo appointInfo) {
        MessageReadReq req = new MessageReadReq();
        req.userMsgId = appointInfo.getId();
        req.msgType = mType;
        SignGetter.setSign(req);
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuc, Object result) {
                if (isSuc) {
                    // The detail opens only after the server accepts the read; a failed read
                    // leaves the row unchanged.
                    seeDetail(appointInfo);
                }
            }
        }).request(true);
    }

    /**
     * Marks the row read locally before anything else, so it stays marked even if opening fails.
     * The business id is parsed to an int and sent as "leave_id", so id "12" becomes 12. Only the
     * type "appVacationStudent" opens AskForLeaveDetailActivity; other types do nothing further.
     */
    private void seeDetail(MsgAppointInfo info) {
        info.setIsRead("1");
        mAdapter.notifyDataSetChanged();
        try {
            final int index = Integer.parseInt(info.getBusiness().getId());
            String type = info.getBusiness().getType();
            if ("appVacationStudent".equals(type)) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), AskForLeaveDetailActivity.class);
                intent.putExtra("leave_id", index);
                // SINGLE_TOP reuses the detail screen if it is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Tools.showToast(R.string.data_error, getApplicationContext());
        }
    }

    /**
     * Deletes the row on the server. On success it shows the server's message and removes that
     * object from mList; the page counters are untouched.
     */
    private void delMessageReq(final MsgAppointInfo info) {
        MessageDeleteReq req = new MessageDeleteReq();
        req.userMsgId = info.getId();
        req.msgType = mType;
        SignGetter.setSign(req);
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuc, Object result) {
                if (isSuc) {
                    Tools.showToast(((EmptyBean) result).getMsg(),
                            AskForLeaveMessageActivity.this);
                    mList.remove(info);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).request(true);
    }

    /**
     * The four BaseActivity hooks stay empty because onCreate does the setup itself.
     */
    @Override
    public void doRequest() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // currentPage already points past the last page loaded. With totalPage 2, after page 2
        // it is 3 and footer loads stop.
        if (currentPage > totalPage) {
            return;
        }
        getData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to page 1 makes the response replace mList rather than append to it.
        currentPage = 1;
        getData();
    }

    /**
     * Asks the server to mark every notice of this type read. On success it sets isRead "1" on
     * each row already in mList.
     */
    private void readAll() {
        MessageReadAll req = new MessageReadAll();
        req.noticeType = mType;
        SignGetter.setSign(req);
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuc, Object result) {
                if (isSuc) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsRead("1");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).request(true);
    }
}
