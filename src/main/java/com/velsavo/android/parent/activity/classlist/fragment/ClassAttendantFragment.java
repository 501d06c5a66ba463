/*
 * Shows a class's attendance as seven groups, one per weekday number from 1 to 7, inside a
 * pull-to-refresh list. initBaseView reads the class id and the week flag from the fragment
 * arguments and wires the list to the adapter. fetchData requests data with the cache allowed, and
 * a header pull requests it again without the cache. Both paths end in the same callback, which
 * rebuilds mList in place and notifies the adapter that shares that list.
 */
package com.velsavo.android.parent.activity.classlist.fragment;

import android.widget.ScrollView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.adapter.ClassAttendantAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassAttendantInfo;
import com.velsavo.android.parent.activity.classlist.model.ClassAttendantInfoList;
import com.velsavo.android.parent.activity.classlist.model.ClassAttendantInfoResult;
import com.velsavo.android.parent.http.reply.GetClassAttendantReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.fragments.LazyLoadFragment;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.widget.UnScrollListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.fragment_class_attendant)
public class ClassAttendantFragment extends LazyLoadFragment implements AbPullToRefreshView.OnHeaderRefreshListener{
    /**
     * Argument key; true keeps records with status 1, false keeps those with status 0.
     */
    public static final String IS_THIS_WEEK = "is_this_week";
    private boolean isThisWeek;
    private UnScrollListView mListView;
    /**
     * Final and shared with mAdapter, so it is cleared and refilled, never replaced.
     */
    private final List<ClassAttendantInfoList> mList = new ArrayList<>();
    private ClassAttendantAdapter mAdapter;
    private String mClassId;
    private AbPullToRefreshView mPullToRefreshView;

    @Override
    protected void initBaseView() {
        super.initBaseView();
        isThisWeek = getArguments().getBoolean(IS_THIS_WEEK, false);
        // Null when no "class_id" argument was passed; the value is sent unchanged in every
        // request.
        mClassId = getArguments().getString("class_id");

        mListView = (UnScrollListView) getView(R.id.listview);
        mListView.setEmptyView(getView(R.id.empty_layout));
        mAdapter = new ClassAttendantAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);

        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.pull_refresh);
        // Only header refresh is used; loading further pages is switched off.
        mPullToRefreshView.setLoadMoreEnable(false);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        Tools.disableAutoScrollToBottom((ScrollView)getView(R.id.scrollview));
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        setLisener();

    }

    /**
     * 设置监听事件
     */
    private void setLisener() {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        requestData(false);
    }


    /**
     * 请求数据
     * @param isCache
     */
    private void requestData(boolean isCache) {
        // isCache goes to DoNetWork.request: fetchData passes true and header refresh passes
        // false.
        GetClassAttendantReq req = new GetClassAttendantReq();
        req.classId = mClassId;
        new DoNetWork(getActivity(), mHttpConfig, ClassAttendantInfoResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isOk, Object result) {
                if (isOk) {
                    try {
                        ClassAttendantInfoResult atendantRest = (ClassAttendantInfoResult) result;
                        // Cleared before the null check, so a successful reply with no result
                        // empties the list.
                        mList.clear();
                        if (atendantRest.getResult() != null) {
                            // When result is non-null, exactly seven groups are added, including
                            // empty ones, so the adapter always sees one entry per weekday number.
                            for (int i = 1; i <= 7; i++) {
                                List<ClassAttendantInfo> newList = new ArrayList<>();
                                for (Iterator<ClassAttendantInfo> it = atendantRest.getResult().iterator(); it.hasNext(); ) {
                                    ClassAttendantInfo info = it.next();
                                    if (info != null) {
                                        if (isThisWeek) {
                                            if (info.getStatus() == 1 && info.getWeekNum() == i) {
                                                newList.add(info);
                                                // Matched records are removed from the reply list,
                                                // so later passes scan fewer items. For example, in
                                                // this-week mode a status-1 record with weekNum 3
                                                // lands in the group at index 2. A record with
                                                // weekNum outside 1 to 7, or with the other status,
                                                // is never placed in any group.
                                                it.remove();
                                            }
                                        } else {
                                            if (info.getStatus() == 0 && info.getWeekNum() == i) {
                                                newList.add(info);
                                                it.remove();
                                            }
                                        }
                                    }
                                }
                                ClassAttendantInfoList attendantInfoList = new ClassAttendantInfoList();
                                attendantInfoList.setList(newList);
                                mList.add(attendantInfoList);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // Any exception is printed and otherwise ignored; in that case
                        // notifyDataSetChanged is skipped.
                        e.printStackTrace();
                    }
                }
                // Runs on failure as well, so the refresh header is dismissed after every reply.
                mPullToRefreshView.onHeaderRefreshFinish();
            }
        }).request(isCache);
    }


    /**
     * 请求数据
     */
    @Override
    public void fetchData() {
        // Initial load accepts a cached reply.
        requestData(true);
    }

}
