/*
 * Lists the logged-in user's IM groups fetched from the server in a pull-to-refresh RecyclerView;
 * tapping a group opens it as a group chat. initBaseView builds the adapter over the list field
 * and wires the tap and pull listeners. initBaseData requests groups for the login user id and
 * gives a successful result to the adapter, and each header pull simply runs initBaseData again.
 */
package com.velsavo.android.parent.activity.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.im.activity.ChatActivity;
import com.velsavo.android.parent.activity.im.adapter.GroupAdapter;
import com.velsavo.android.parent.activity.im.bean.GroupListBean;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.reply.GetGroupReg;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.MyRecycleAdapter;
import com.hyphenate.easeui.domain.ImGroup;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.fragment_group)
public class GroupFragment extends BaseFragment {
    private Activity mActivity;
    private AbPullToRefreshView pullRefresh;
    private RecyclerView recycler;
    /**
     * Starts empty and is replaced by the server result on each successful load.
     */
    private List<ImGroup> list = new ArrayList<>();
    private GroupAdapter groupAdapter;

    @Override
    protected void initBaseView() {
        mActivity = getActivity();
        pullRefresh = (AbPullToRefreshView) getView(R.id.pull_refresh);
        recycler = (RecyclerView) getView(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recycler.setLayoutManager(manager);
        groupAdapter = new GroupAdapter(getActivity(), list);
        recycler.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new MyRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Opens the group as chatType 2, the same value ConversationListFragment uses for
                // non-chat-room groups.
                ImGroup group = (ImGroup) groupAdapter.getItemForPosition(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", group.getGroupId());
                intent.putExtra("chatType", 2);
                startActivity(intent);
            }
        });

        pullRefresh.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // The list is not paged, so a footer pull is closed right away.
                pullRefresh.onFooterLoadFinish();
            }
        });
        pullRefresh.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                initBaseData();
            }
        });
    }

    @Override
    protected void initBaseData() {
        GetGroupReg reg = new GetGroupReg();
        EbmApplication ebmApplication = ((EbmApplication) mActivity.getApplication());
        reg.userId = ebmApplication.getLoginInfo().userId;
        // request shows the loading text while the call runs, and the callback runs once with its
        // outcome.
        new DoNetWork(mActivity, mHttpConfig, GroupListBean.class, reg, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object msg) {
                if (success) {
                    GroupListBean bean = (GroupListBean) msg;
                    // On failure the previous items stay on screen.
                    list = bean.getResult();
                    groupAdapter.setItems(list);
                }
                // Both indicators are closed whatever the outcome, so a failed load does not leave
                // a spinner running.
                pullRefresh.onFooterLoadFinish();
                pullRefresh.onHeaderRefreshFinish();
            }
        }).request("正在加载数据...");
    }
}
