/*
 * Shows appointment notices of type "3" in a paged pull-to-refresh list held in mList, which the
 * adapter renders. initView wires the pull view and adapter and asks for page 1. A header pull
 * resets to page 1 and reloads, and a footer pull fetches the next page until the server's page
 * count is reached. Tapping a row marks it read on the server and then opens the receive or send
 * appointment screen. A long press deletes a row after a confirm dialog, and the title bar button
 * marks every loaded row read. Every request goes through DoNetWork, and mList changes only in
 * success callbacks.
 */
package com.velsavo.android.parent.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.appoin.AppoinReceiveInformationActivity;
import com.velsavo.android.parent.activity.appoin.AppoinSendInformationActivity;
import com.velsavo.android.parent.activity.message.adapter.MsgAppointmentAdapter;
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
 * 预约通知
 */
public class AppointmentMessageActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    // 消息类型：2 请假通知 3 预约通知
    private final String mType = "3";

    /**
     * Title bar. Its mComplete button serves as the mark-all-read action and is shown only while
     * the list has rows.
     */
    private EduBar eb;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView mListView;
    private TextView mEmptyView;

    private MsgAppointmentAdapter mAdapter;
    /**
     * Rows shown by mAdapter. Every change to this list is followed by notifyDataSetChanged so the
     * list redraws.
     */
    private ArrayList<MsgAppointInfo> mList = new ArrayList<MsgAppointInfo>();
    /**
     * Last page response, kept only to read its page count and rows.
     */
    private MsgAppointData mData;

    /**
     * currentPage is the next page to fetch, not the one shown. Each successful response advances
     * it, so it holds 2 once page 1 has arrived. totalPage stays 0 until the first successful
     * response.
     */
    private int currentPage = 1;
    private int totalPage;

    @Override
    public void setView() {
        setContentView(R.layout.message_appointment_activity);
        eb = new EduBar(8, this);
        eb.setTitle("预约通知");
    }

    @Override
    public void initView() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.message_appointment_pullview);
        mListView = (ListView) findViewById(R.id.lv_message_appointment);
        mEmptyView = (TextView) findViewById(R.id.tv_appoin_empty);
        eb.mComplete.setText("一键已读");
        eb.mComplete.setTextColor(getResources().getColor(R.color.white));
        // Hidden at first; a list response shows it again once mList holds at least one row.
        eb.mComplete.setVisibility(View.GONE);
        mAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAdapter = new MsgAppointmentAdapter(this);
        mAdapter.setList(mList);
        mListView.setAdapter(mAdapter);
        // The first load happens here with currentPage 1, so the list fills without a pull.
        doRequest();
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgAppointInfo item = (MsgAppointInfo) mAdapter.getItem(position);
                // The row is marked read and opened only after the server confirms the read
                // request.
                readMsgReq(item);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                final MsgAppointInfo info = (MsgAppointInfo) mAdapter.getItem(position);
                // The dialog cannot be cancelled, so it is left through a button; only the confirm
                // button sends a request.
                new AlertDialog(AppointmentMessageActivity.this).builder().setMsg("是否删除该通知？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delAppointReq(info);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                // Returning true consumes the long press, so the row's click handler does not also
                // run and open the notice.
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

    @Override
    public void doRequest() {
        // Asks for page currentPage of notices of this type; the callback decides whether the page
        // replaces or extends mList.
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
                    // Page 1 replaces the rows and later pages are appended. Because a refresh
                    // clears the list only here, the old rows stay on screen while it loads and
                    // after it fails.
                    if (currentPage == 1) {
                        mList.clear();
                    }
                    mList.addAll(mData.getData());
                    mAdapter.notifyDataSetChanged();
                }
                // This also runs after a failure, so a failed first load shows the empty view and
                // keeps the button hidden.
                if (mList.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    eb.mComplete.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    eb.mComplete.setVisibility(View.VISIBLE);
                }
                // Closes the spinner that started this request. After a failed refresh a load-more
                // asks for page 1 again.
                if (!mAbPullToRefreshView.isFooterLoading()) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
                // Example: with pageCount 3, loading page 3 turns load-more off and hides the
                // footer, while page 1 leaves it on. An empty result with pageCount 0 also turns
                // it off, since 1 >= 0. After a failure the last page loaded is compared instead,
                // so the failed page can be pulled again.
                if ((isSuc ? currentPage : currentPage - 1) >= totalPage) {
                    mAbPullToRefreshView.setLoadMoreEnable(false);
                    mAbPullToRefreshView.getFooterView().hide();
                } else {
                    mAbPullToRefreshView.setLoadMoreEnable(true);
                    mAbPullToRefreshView.getFooterView().show();
                }
                if (isSuc) {
                    currentPage++;
                }
            }
        }).request(true);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting the page before the request makes the response replace mList instead of
        // appending to it.
        currentPage = 1;
        doRequest();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // currentPage already points past the last page loaded. With totalPage 2, after page 2
        // it is 3 and no further request is made.
        if (currentPage > totalPage) {
            return;
        }
        doRequest();
    }

    /**
     * Sends a read request for one row with its id and type, passed through SignGetter.setSign. On
     * success it sets the row's isRead to "1" and redraws. It then opens a detail screen with the
     * business id as "auId": AppoinReceiveInformationActivity when the business type is "1", and
     * AppoinSendInformationActivity for any other type.
     */
    private void readMsgReq(final MsgAppointInfo info) {
        MessageReadReq req = new MessageReadReq();
        req.userMsgId = info.getId();
        req.msgType = mType;
        SignGetter.setSign(req);
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuc, Object result) {
                if (isSuc) {
                    info.setIsRead("1");
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    // Without a business object there is nothing to open, so the row stays marked
                    // read and an error toast is shown.
                    if (info.getBusiness() != null) {
                        intent.putExtra("auId", info.getBusiness().getId());
                        if ("1".equals(info.getBusiness().getType())) {
                            intent.setClass(getApplicationContext(),
                                    AppoinReceiveInformationActivity.class);
                        } else {
                            intent.setClass(getApplicationContext(),
                                    AppoinSendInformationActivity.class);
                        }
                        // FLAG_ACTIVITY_SINGLE_TOP reuses the detail screen when it is already on
                        // top instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        Tools.showToast("预约错误", getApplicationContext());
                    }

                }
            }
        }).request(true);
    }

    /**
     * Deletes one row on the server. On success it shows the server's message and removes that
     * same object from mList. currentPage and totalPage are left as they were.
     */
    private void delAppointReq(final MsgAppointInfo info) {
        MessageDeleteReq req = new MessageDeleteReq();
        req.userMsgId = info.getId();
        req.msgType = mType;
        SignGetter.setSign(req);
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuc, Object result) {
                if (isSuc) {
                    Tools.showToast(((EmptyBean) result).getMsg(), AppointmentMessageActivity.this);
                    mList.remove(info);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).request(true);
    }

    /**
     * Asks the server to mark all notices of this type read. On success it sets isRead "1" on
     * every row already in mList.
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
