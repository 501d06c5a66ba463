/*
 * Lists the user's on-site registration entries. initView binds a ListView to an adapter that
 * shares the activity's list and sets an empty view. onResume fetches again each time the screen
 * returns, replaces the list contents, and shows the header label only when entries came back.
 */
package com.velsavo.android.parent.activity.newstutenterschool.onsiteregistration;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.adapter.LocalApplyAdapter;
import com.velsavo.android.parent.activity.newstutenterschool.http.GetLocalApplyReq;
import com.velsavo.android.parent.activity.newstutenterschool.model.LocalApplyInfo;
import com.velsavo.android.parent.activity.newstutenterschool.respose.LocalApplyResponse;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

import java.util.ArrayList;

/**
 * 现场报名界面 - 报名状态列表
 *
 */
public class LocalApplyActivity extends BaseActivity {

    private ListView mListView;
    private RelativeLayout mRlLable;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<LocalApplyInfo> list = new ArrayList<LocalApplyInfo>();
    private LocalApplyAdapter adapter;

    @Override
    public void setView() {
        setContentView(R.layout.new_student_localapply_activity);
        new EduBar(4, this).setTitle(
                getString(R.string.on_site_registration_label));
    }

    @Override
    public void initView() {
        mRlLable = (RelativeLayout) findViewById(R.id.rl_lable);
        mListView = (ListView) findViewById(R.id.listview_localapply);
        adapter = new LocalApplyAdapter(this);
        adapter.setList(list);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(findViewById(R.id.ll_local_apply_empty));
    }

    @Override
    public void setListener() {

    }

    /**
     * Reloads the list every time the activity comes back to the foreground, not only once at
     * creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doRequest();
    }

    @Override
    public void doRequest() {
        // The request is sent with no fields set on it here.
        final GetLocalApplyReq req = new GetLocalApplyReq();
        new DoNetWork(this, mHttpConfig, LocalApplyResponse.class, req,
                new DoNetWork.MsgCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object msg) {
                        if (isSuccess && msg != null) {
                            LocalApplyResponse resp = (LocalApplyResponse) msg;
                            // Clearing before adding stops duplicates across repeated onResume
                            // calls; a failed request leaves the old list on screen.
                            list.clear();
                            list.addAll(resp.getResult());
                            adapter.notifyDataSetChanged();
                            // With no entries the header label is hidden, so only the empty view
                            // shows.
                            if (list.size() == 0) {
                                mRlLable.setVisibility(View.GONE);
                            }else {
                                mRlLable.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }).request(true);
    }
}
