/*
 * Shows the user's own leave requests as a paged list that can be filtered by a date range and by
 * approval status. The filter popups store their choices in mStartTime, mEndTime and
 * mStatusPrePosition. refreshDataByFilter then goes back to page 1 and calls getMineLeaveList,
 * which builds the request from those fields and either replaces or extends mLeaveInfo, the list
 * the adapter also reads. Pulling down reloads page 1 and pulling up moves mCurrentPageNo forward,
 * up to mPageCount; isHeaderRefresh and isFooterLoading stop loads from overlapping and are
 * cleared when a reply arrives. A cancel asks for confirmation, then calls doLeaveOpera, and a
 * successful operation or a returning apply screen reloads the list.
 */
package com.velsavo.android.parent.activity.askforleave;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;
import com.velsavo.android.parent.activity.askforleave.adapter.ApproveStatusListAdapter;
import com.velsavo.android.parent.activity.askforleave.adapter.AskForLeaveMineListAdapter;
import com.velsavo.android.parent.activity.askforleave.bean.MineLeaveListBean;
import com.velsavo.android.parent.activity.askforleave.model.ApproveStateInfo;
import com.velsavo.android.parent.activity.askforleave.model.LeaveOperaResult;
import com.velsavo.android.parent.activity.askforleave.model.MineLeaveInfo;
import com.velsavo.android.parent.activity.askforleave.utils.AskForLeaveUtils;
import com.velsavo.android.parent.activity.schoolnotice.ProvinceCityActivity;
import com.velsavo.android.parent.http.reply.LeaveGetMineListReq;
import com.velsavo.android.parent.http.reply.LeaveTeacherLeaveOperaReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DatePick;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter calls back into onLeaveCancel, and both pull-to-refresh views report their gestures
 * to onHeaderRefresh and onFooterLoad.
 */
public class AskForLeaveMineActivity extends ProvinceCityActivity
        implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
        AskForLeaveMineListAdapter.OnLeaveOperaListener {
    /**
     * Root layout, passed as the anchor for the cancel-confirmation popup in onLeaveCancel.
     */
    private LinearLayout mLlParent;

    private RelativeLayout mRlLeaveTime;
    private RelativeLayout mRlApproStatus;

    private TextView mTvLeaveNew;

    /**
     * Made visible in initViews only when AppoinUtils.isMajorParent is set; otherwise it keeps the
     * visibility given in the layout.
     */
    private LinearLayout mLlApplayLeave;



    /**
     * Arrow backgrounds switch to the up icon while their popup is open and back to the down icon
     * when it is dismissed.
     */
    private View mArrowLeaveTime;
    private View mArrowApproStatus;

    private TextView mTvStatus;

    /**
     * Sent as pageSize on every list request.
     */
    private final int PAGE_SIZE     = 15;
    /**
     * One-based page last asked for: set back to 1 by refreshes and filter changes, raised by
     * footer loads, and stepped back when a footer load fails.
     */
    private int       mCurrentPageNo = 1;
    /**
     * Taken from the last successful reply; starting at 1 means no footer load can go past page 1
     * until a reply gives a larger count.
     */
    private int       mPageCount     = 1;
    /**
     * Index of the chosen row in AskForLeaveUtils.LEAVE_STATUS, where 0 means all statuses and row
     * n is sent as status n-1, e.g. row 3 sends "2".
     */
    private int       mStatusPrePosition = 0;


    private AbPullToRefreshView mAbPullToRefreshView;
    /**
     * Set as the list's empty view so the refresh gesture still works when there are no rows;
     * every load finishes it together with the main view.
     */
    private AbPullToRefreshView mEmptyAbPullToRefreshView;
    private ListView            mLvLeaveList;
    private AskForLeaveMineListAdapter mAdapter;
    private ApproveStatusListAdapter   mStatusAdapter;
    /**
     * Null means no bound on that side; otherwise a yyyy-MM-dd string, stored only when the time
     * popup is confirmed.
     */
    private String mStartTime  = null;
    private String mEndTime    = null;


    /**
     * Popup contents are inflated once and reused each time a popup is shown.
     */
    private View     mTimeSelectView;
    private View     mLeaveStatusSelectView;
    private ListView mStatusList;

    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned,
     * followed by notifyDataSetChanged.
     */
    private final List<MineLeaveInfo> mLeaveInfo = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_ask_for_leave_mine_activity);
        // Views must exist before listeners are attached to them, and initData comes last because
        // its request callback finishes the pull views.
        initViews();
        initLinsteners();
        initData();
    }

    private void initViews() {
        new EduBar(4, this)
                .setTitle(getResources().getString(R.string.oa_ask_for_leave_mine));
        mLlParent = (LinearLayout) findViewById(R.id.rl_leave_mine_layout);
        mLlApplayLeave = (LinearLayout) findViewById(R.id.ll_apply_leave);
        mRlLeaveTime = (RelativeLayout) findViewById(R.id.rl_leave_time);
        mRlApproStatus = (RelativeLayout) findViewById(R.id.rl_approve_status);

        mArrowLeaveTime = (View) findViewById(R.id.view_leave_time_arrow);
        mArrowApproStatus = (View) findViewById(R.id.view_approve_status_arrow);

        mTvStatus = (TextView) findViewById(R.id.tv_approve_status);

    mLvLeaveList = (ListView) findViewById(R.id.lv_ask_for_leave_mine_list);



        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mine_leave_refreshview);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(getResources().getDrawable(
                        R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(
                        R.drawable.progress_circular));


        mEmptyAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mine_leave_empty_pullview);
        mEmptyAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mEmptyAbPullToRefreshView.setOnFooterLoadListener(this);
        mEmptyAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(getResources().getDrawable(
                        R.drawable.progress_circular));
        mEmptyAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(
                        R.drawable.progress_circular));

        // When mLeaveInfo is empty the list hides itself and shows this pull view in its place.
        mLvLeaveList.setEmptyView(mEmptyAbPullToRefreshView);

        mTvLeaveNew = (TextView) findViewById(R.id.tv_oa_ask_for_leave_mine_new);

        if(AppoinUtils.isMajorParent){
            mLlApplayLeave.setVisibility(View.VISIBLE);
        }
        loadTimeDialogLayout();
        loadStatusDialogLayout();

    }

    private void initLinsteners() {
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlLeaveTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLeaveTimeDialog();
            }
        });

        mRlApproStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStatusDialog();
            }
        });

        mTvLeaveNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AskForLeaveMineActivity.this,
                        ApplyAskForLeaveActivity.class);
                // 792 is matched in onActivityResult so that a finished application reloads the
                // list.
                startActivityForResult(intent, 792);
            }
        });

    }


    private void initData() {
        mAdapter = new AskForLeaveMineListAdapter(this, mLeaveInfo);
        mAdapter.setOnLeaveOperaListener(this);
        mLvLeaveList.setAdapter(mAdapter);

        // The first load passes true, the same flag refreshDataByFilter passes, while the pull
        // gestures pass false because their views show their own progress bars.
        getMineLeaveList(true);
    }

    /**
     * Requests page mCurrentPageNo with the current filters; isLoading is handed straight to
     * DoNetWork.request.
     */
    private void getMineLeaveList(boolean isLoading) {
        final LeaveGetMineListReq req = new LeaveGetMineListReq();
        req.startDate = mStartTime;
        req.endDate = mEndTime;
        // Row 0 maps to the library's all-statuses value; any other row is shifted down by one.
        if (mStatusPrePosition == 0) {
            req.vacationStatus = AskForLeaveUtils.LEAVE_STATUS_ALL;
        } else {
            req.vacationStatus = String.valueOf(mStatusPrePosition - 1);
        }
        req.pageNo = mCurrentPageNo;
        req.pageSize = PAGE_SIZE;
        // Keeps the page number this request was sent with, so the failure branch can tell whether
        // mCurrentPageNo has changed since.
        final int pageNo = mCurrentPageNo;

        new DoNetWork(this, mHttpConfig, MineLeaveListBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuccess, Object result) {
                // Both a success flag and a non-null result are needed before the reply is read.
                if (isSuccess & result != null) {
                    List<MineLeaveInfo> data = null;
                    try {
                        MineLeaveListBean bean = (MineLeaveListBean) result;
                        data = bean.getResult().getData();
                        mPageCount = bean.getResult().getPageCount();
                    } catch (Exception e) {
                        // a malformed reply is treated as an empty page
                    }

                    // A missing data list counts as empty, so an empty first page clears the rows
                    // and brings up the empty view.
                    List<MineLeaveInfo> newData = data == null ? new ArrayList<MineLeaveInfo>() : data;
                    // The page number at reply time decides: page 1 replaces the rows and later
                    // pages append, e.g. a footer load to page 2 adds up to 15 rows after the
                    // first 15.
                    if (mCurrentPageNo > 1) {
                        mLeaveInfo.addAll(newData);
                    } else {
                        mLeaveInfo.clear();
                        mLeaveInfo.addAll(newData);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (pageNo > 1 && mCurrentPageNo == pageNo) {
                    // A failed footer load steps back so the same page is asked for again.
                    mCurrentPageNo = pageNo - 1;
                }
                // Flags are cleared and both views' spinners finished whatever the outcome, so a
                // failed reply does not leave a gesture stuck or block later filter changes.
                isHeaderRefresh = false;
                isFooterLoading = false;
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                mEmptyAbPullToRefreshView.onHeaderRefreshFinish();
                mEmptyAbPullToRefreshView.onFooterLoadFinish();
            }
        }).request(isLoading);
    }

    /**
     * Reloads page 1 with a blocking load. If a gesture load is already running it only shows a
     * toast; the caller has already stored the new filter, so it applies on the next load.
     */
    private void refreshDataByFilter() {
        if (isHeaderRefresh || isFooterLoading) {
            Tools.showToast(R.string.oa_ask_for_leave_isloading_prompt, getApplicationContext());
            return;
        }

        mCurrentPageNo = 1;
        getMineLeaveList(true);
    }

    private boolean isHeaderRefresh = false;
    private boolean isFooterLoading = false;

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Ignores a second pull while a header refresh is still running.
        if (isHeaderRefresh) {
            return;
        }
        mCurrentPageNo = 1;
        isHeaderRefresh = true;

        getMineLeaveList(false);
    }

    /**
     * Moves to the next page only while one exists, e.g. page 2 of 2 becomes 3, which is over the
     * count, so the end-of-data toast shows and both footers are finished at once.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (isFooterLoading) {
            return;
        }
        if (mCurrentPageNo + 1 <= mPageCount) {
            mCurrentPageNo = mCurrentPageNo + 1;
        } else {
            Tools.showToast(R.string.attdance_access_data_end, getApplicationContext());
            mAbPullToRefreshView.onFooterLoadFinish();
            mEmptyAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        isFooterLoading = true;

        getMineLeaveList(false);
    }

    private void loadTimeDialogLayout() {
        mTimeSelectView = LayoutInflater.from(this).inflate(R.layout.oa_leave_time_popu, null);
    }

    /**
     * Builds a new PopupWindow around the shared view on every call, so the listeners below are
     * bound again each time and refer to this popup.
     */
    private void showLeaveTimeDialog() {
        mArrowLeaveTime.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.icon_shanglablue));
        final TextView tvStartTime = (TextView) mTimeSelectView.findViewById(R.id.tv_appoin_starttime);
        final TextView tvEndTime = (TextView) mTimeSelectView.findViewById(R.id.tv_appoin_endtime);
        final Button resetButton = (Button) mTimeSelectView.findViewById(R.id.btn_leave_time_pick_reset);
        final Button sureButton = (Button) mTimeSelectView.findViewById(R.id.btn_leave_time_pick_sure);

        final PopupWindow popu = new PopupWindow(mTimeSelectView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popu.setFocusable(true);
        popu.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions.
        popu.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        mRlLeaveTime.getLocationOnScreen(location);

        // Filling in the applied filter means unconfirmed edits from an earlier opening are thrown
        // away; null shows as empty.
        tvStartTime.setText(mStartTime);
        tvEndTime.setText(mEndTime);

        popu.showAsDropDown(mRlLeaveTime, 0, location[0] - popu.getWidth());

        tvStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DatePick datePick = new DatePick(AskForLeaveMineActivity.this, new DatePick.OnDateTimeSelect() {
                    @Override
                    public void OnDateTimeSelect(String selectDateTime) {
                        // The picker's chosen value is converted from its format into yyyy-MM-dd,
                        // the format used for the filter and for the order check.
                        tvStartTime.setText(DateUtil.changeDateFormat(selectDateTime, "yyyy年MM月dd日", "yyyy-MM-dd"));
                    }
                });
                datePick.setTimeEnable(false);
                datePick.show(mRlLeaveTime);
                // Opens the picker at the date already shown, or at the current time when the
                // field is empty.
                if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    datePick.setDateTime(tvStartTime.getText().toString(), "yyyy-MM-dd");
                } else {
                    datePick.setDateTime(DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()), null);
                }
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DatePick datePick = new DatePick(AskForLeaveMineActivity.this, new DatePick.OnDateTimeSelect() {
                    @Override
                    public void OnDateTimeSelect(String selectDateTime) {
                        tvEndTime.setText(DateUtil.changeDateFormat(selectDateTime, "yyyy年MM月dd日", "yyyy-MM-dd"));
                    }
                });
                datePick.setTimeEnable(false);
                datePick.show(mRlLeaveTime);
                if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    datePick.setDateTime(tvEndTime.getText().toString(), "yyyy-MM-dd");
                } else {
                    datePick.setDateTime(DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()), null);
                }
            }
        });

        // Reset clears the fields and the stored filter but does not reload; confirming afterwards
        // sends both bounds as null and reloads without a date filter.
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tvStartTime.setText("");
                tvEndTime.setText("");

                mStartTime = null;
                mEndTime = null;
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String startTime;
                String endTime;
                // An empty field becomes null so that a missing bound is sent as null, not as an
                // empty string.
                if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    startTime = tvStartTime.getText().toString();
                } else {
                    startTime = null;
                }

                if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    endTime = tvEndTime.getText().toString();
                } else {
                    endTime = null;
                }

                // A range with only one end is refused, while two empty ends are accepted and mean
                // no date filter.
                if (TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    Tools.showToast(R.string.starttime_empty, getApplicationContext());
                    return;
                }

                if (TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {
                    Tools.showToast(R.string.endtime_empty, getApplicationContext());
                    return;
                }

                // When both ends are set and Tools.reduceTime returns false for them, the
                // end-before-start message is shown and nothing is stored.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) &&
                        !Tools.reduceTime(startTime, endTime, "yyyy-MM-dd")) {
                    Tools.showToast(R.string.endtime_before_starttime, getApplicationContext());
                    return;
                }

                // The fields change only after every check has passed, so a refused range leaves
                // the previous filter in force.
                mStartTime = startTime;
                mEndTime = endTime;

                refreshDataByFilter();
                popu.dismiss();
            }
        });

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mArrowLeaveTime.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.icon_xialablack));
            }
        });
    }

    private void loadStatusDialogLayout() {
        mLeaveStatusSelectView = LayoutInflater.from(this).inflate(R.layout.oa_leave_approve_state_list, null);
    }

    /**
     * Rebuilds the status rows and their adapter each time, one row per LEAVE_STATUS entry, in
     * array order, so each row's position is its index.
     */
    private void showStatusDialog() {
        ArrayList<ApproveStateInfo> temp = new ArrayList<>();
        for (int i = 0; i < AskForLeaveUtils.LEAVE_STATUS.length; i++) {
            ApproveStateInfo info = new ApproveStateInfo();
            info.setName(AskForLeaveUtils.LEAVE_STATUS[i]);
            temp.add(info);
        }

        mArrowApproStatus.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.icon_shanglablue));

        mStatusList= (ListView) mLeaveStatusSelectView.findViewById(R.id.work_state_list);
        mStatusAdapter=new ApproveStatusListAdapter(this, ViewGroup.LayoutParams.MATCH_PARENT);
        mStatusAdapter.setList(temp);
        mStatusList.setAdapter(mStatusAdapter);

        final PopupWindow popu=new PopupWindow(mLeaveStatusSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setFocusable(true);
        popu.setOutsideTouchable(true);
        popu.setBackgroundDrawable(new BitmapDrawable());

        popu.showAsDropDown(mRlApproStatus,0,0);
        // Highlights the row that is currently applied.
        mStatusAdapter.setPosition(mStatusPrePosition);

        mStatusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Stored before the reload so getMineLeaveList maps this row to the status it
                // sends.
                mStatusPrePosition=position;

                ApproveStateInfo bean=mStatusAdapter.getItem(position);

                // If the adapter gives no item, the label falls back to the first entry, the
                // all-statuses row.
                if (bean != null) {
                    mTvStatus.setText(bean.getName());
                } else {
                    mTvStatus.setText(AskForLeaveUtils.LEAVE_STATUS[0]);
                }

                mStatusAdapter.setPosition(position);

                refreshDataByFilter();
                popu.dismiss();
            }
        });

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mArrowApproStatus.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.icon_xialablack));
            }
        });
    }

    /**
     * Sends a status change for one leave by its id and process-instance id, with hint as the
     * reason; a null bean sends nothing.
     */
    private void doLeaveOpera(String status, final MineLeaveInfo bean, String hint) {
        if (bean == null) {
            return;
        }
        final LeaveTeacherLeaveOperaReq req = new LeaveTeacherLeaveOperaReq();
        req.id = bean.getId();
        req.procInstId=bean.getProcInstId();
        req.vacationStatus = status;
        req.reason = hint;

        new DoNetWork(this, mHttpConfig, LeaveOperaResult.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess && result != null) {
                    final LeaveOperaResult operaResult = (LeaveOperaResult) result;
                    if (operaResult == null || operaResult.getResult() == null) {
                        return;
                    }
                    // Only a result status of 1 reloads the list; the server's message is shown as
                    // a toast either way.
                    if (1 == operaResult.getResult().getStatus()) {
                        refreshDataByFilter();
                    }
                    Tools.showToast(operaResult.getResult().getMsg(), getApplicationContext());
                }
            }
        }).request("正在执行，请稍后");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with a non-null intent counts; request code 148 reloads the same way as
        // the apply screen's 792.
        if(Activity.RESULT_OK == resultCode && data !=null){
            switch (requestCode){
                case 792:
                case 148:
                    refreshDataByFilter();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * showBotton comes from the base class and sets tvConcel, tvSuredelet and popus, which are
     * used below. Confirming sends status "4" with a fixed reason and closes the confirmation
     * popup.
     */
    @Override
    public void onLeaveCancel(final MineLeaveInfo bean) {
        showBotton(this, mLlParent, getResources().getString(R.string.oa_ask_for_leave_mine_detail_cancel_prompt));

        tvConcel.setTextColor(getResources().getColor(R.color.red));
        tvSuredelet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLeaveOpera("4", bean, "已撤销");
                AskForLeaveMineActivity.popus.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling.
        finish();
        super.onBackPressed();
    }
}
