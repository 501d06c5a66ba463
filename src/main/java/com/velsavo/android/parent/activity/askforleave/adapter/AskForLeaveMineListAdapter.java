/*
 * Shows the user's leave requests as cards holding type, apply time, student name, time span,
 * reason and a status icon, and routes taps to other screens. refreshData swaps in a new list and
 * redraws it. getView picks the icon through getStatusDrawable and shows the operation buttons
 * only when AppoinUtils.isMajorParent is set and the status is at most 1. Edit and card taps start
 * ApplyAskForLeaveActivity or AskForLeaveDetailActivity for a result, passing the leave id. A
 * cancel tap goes to the OnLeaveOperaListener the host registers through setOnLeaveOperaListener.
 */
package com.velsavo.android.parent.activity.askforleave.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;
import com.velsavo.android.parent.activity.askforleave.ApplyAskForLeaveActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveDetailActivity;
import com.velsavo.android.parent.activity.askforleave.model.MineLeaveInfo;
import com.velsavo.android.parent.util.Tools;

import java.util.List;

public class AskForLeaveMineListAdapter extends BaseAdapter {

    private List<MineLeaveInfo> mLeaveInfos;
    private Context mContext;
    /**
     * Indexed by vacation status through getStatusDrawable, so the order of entries fixes which
     * status code maps to which icon.
     */
    private final int[] statusDrawables = {
            R.drawable.icon_oa_leave_status_wait_approve,
            R.drawable.icon_oa_leave_status_approving,
            R.drawable.icon_oa_leave_status_finish,
            R.drawable.icon_oa_leave_status_fail,
            R.drawable.icon_oa_leave_status_cancel
    };
    /**
     * The Activity is kept because startActivityForResult needs it, while inflation, resources and
     * toasts use the application context taken from it.
     */
    private Activity mActivity;
    private OnLeaveOperaListener mLeaveOperaListener;

    public AskForLeaveMineListAdapter(Activity context, List<MineLeaveInfo> leaveInfos) {
        mActivity = context;
        mContext = mActivity.getApplicationContext();
        mLeaveInfos = leaveInfos;
    }

    /**
     * Replaces the list reference and redraws; passing null shows an empty list because getCount
     * then returns 0.
     */
    public void refreshData(List<MineLeaveInfo> leaveInfos) {
        mLeaveInfos = leaveInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLeaveInfos == null ? 0 : mLeaveInfos.size();
    }

    @Override
    public MineLeaveInfo getItem(int position) {
        return mLeaveInfos == null ? null : mLeaveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.oa_ask_for_leave_mine_list_item, null);
            vh.mTvLeaveType = (TextView) convertView.findViewById(R.id.oa_leave_mine_type);
            vh.mTvLeaveCreateTime = (TextView) convertView.findViewById(R.id.oa_leave_mine_item_create_time);
            vh.mTvLeavePersonName = (TextView) convertView.findViewById(R.id.tv_oa_leave_mine_person_name);
            vh.mTvLeaveTime = (TextView) convertView.findViewById(R.id.tv_oa_leave_mine_time);
            vh.mTvLeaveReason = (TextView) convertView.findViewById(R.id.tv_oa_leave_mine_reason);
            vh.mIvLeaveStatus = (ImageView) convertView.findViewById(R.id.iv_oa_leave_mine_status);
            vh.mLlLeaveOperaBtn = (LinearLayout) convertView.findViewById(R.id.ll_oa_leave_mine_opera_btn);
            vh.mTvLeaveEdit = (TextView) convertView.findViewById(R.id.tv_oa_leave_mine_edit);
            vh.mTvLeaveCancel = (TextView) convertView.findViewById(R.id.tv_oa_leave_mine_cancel);
            vh.mLlLayout = (LinearLayout) convertView.findViewById(R.id.ll_oa_leave_mine_layout);
            vh.mRlLayoutBg = (RelativeLayout) convertView.findViewById(R.id.rl_oa_leave_mine_item_bg);
            vh.mDivide = convertView.findViewById(R.id.tv_oa_leave_mine_divide);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MineLeaveInfo item = getItem(position);
        if (item != null) {
            vh.mTvLeaveType.setText(item.getVacationTypeName());
            vh.mTvLeaveCreateTime.setText(item.getApplyTime());
            vh.mTvLeavePersonName.setText(item.getStuName());
            StringBuffer buffer = new StringBuffer();
            buffer.append(item.getBeginTimeStr()).append("~")
                    .append(item.getEndTimeStr());
            vh.mTvLeaveTime.setText(buffer.toString());
            vh.mTvLeaveReason.setText(item.getReason());
            vh.mIvLeaveStatus.setImageDrawable(mContext.getResources().getDrawable(getStatusDrawable(item.getVacationStatus())));
            // Integer.valueOf("1") unboxes to 1, so the buttons appear for status 0 or 1 (or
            // anything lower) only when AppoinUtils.isMajorParent is true. Status 0 also gets the
            // edit button and divider, while status 1 gets cancel alone.
            if (item.getVacationStatus() <= Integer.valueOf("1") && AppoinUtils.isMajorParent) {
                vh.mLlLeaveOperaBtn.setVisibility(View.VISIBLE);
                if (item.getVacationStatus() == Integer.valueOf("0")) {
                    vh.mDivide.setVisibility(View.VISIBLE);
                    vh.mTvLeaveEdit.setVisibility(View.VISIBLE);
                    // New listeners are bound on every call because views are recycled, and each
                    // one looks up its item by position only when it is clicked.
                    vh.mTvLeaveEdit.setOnClickListener(new OnEditClickListener(position));
                    vh.mTvLeaveCancel.setOnClickListener(new OnCancelClickListener(position));
                } else {
                    // Edit and the divider are hidden here because a recycled view may have shown
                    // them for a status 0 row.
                    vh.mDivide.setVisibility(View.GONE);
                    vh.mTvLeaveEdit.setVisibility(View.GONE);
                    vh.mTvLeaveCancel.setOnClickListener(new OnCancelClickListener(position));
                }
            } else {
                vh.mLlLeaveOperaBtn.setVisibility(View.GONE);
            }
        }
        // The card tap listener and background are set even when the item is null, so a recycled
        // view never keeps a listener bound to another position.
        vh.mLlLayout.setOnClickListener(new OnItemClickListener(position));
        vh.mRlLayoutBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.oa_ask_for_leave_corner_item_bg));
        return convertView;
    }

    public void setOnLeaveOperaListener(OnLeaveOperaListener operaListener) {
        mLeaveOperaListener = operaListener;
    }

    /**
     * The modulo wraps codes past the end of the array, e.g. status 5 gives 5 % 5 = 0 and the
     * first icon, and status 7 gives 2.
     */
    private int getStatusDrawable(int status) {
        return statusDrawables[status % statusDrawables.length];
    }

    private class OnEditClickListener implements View.OnClickListener {
        int position;

        public OnEditClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MineLeaveInfo item = getItem(position);
            // A null item, as when the list is null, shows the data_error toast instead of opening
            // the edit screen.
            if (item == null) {
                Tools.showToast(R.string.data_error, mContext);
                return;
            }
            Intent intent = new Intent(mActivity, ApplyAskForLeaveActivity.class);
            intent.putExtra("leave_id", item.getId());
            // The result returns to the host activity's onActivityResult with request code 792,
            // which separates it from the detail screen's 148.
            mActivity.startActivityForResult(intent, 792);
        }
    }

    private class OnCancelClickListener implements View.OnClickListener {

        int position;

        public OnCancelClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener, cancel does nothing; the listener may receive null if
            // the list is null.
            if (mLeaveOperaListener != null) {
                mLeaveOperaListener.onLeaveCancel(getItem(position));
            }
        }
    }

    private class OnItemClickListener implements View.OnClickListener {

        int position;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            MineLeaveInfo item = getItem(position);
            if (item == null) {
                Tools.showToast(R.string.data_error, mContext);
                return;
            }
            Intent intent = new Intent(mActivity, AskForLeaveDetailActivity.class);
            // Uses the same "leave_id" extra key as the edit screen.
            intent.putExtra("leave_id", item.getId());
            mActivity.startActivityForResult(intent, 148);
        }
    }

    private class ViewHolder {
        TextView mTvLeaveType;
        TextView mTvLeaveCreateTime;
        TextView mTvLeavePersonName;
        TextView mTvLeaveTime;
        TextView mTvLeaveReason;
        ImageView mIvLeaveStatus;
        LinearLayout mLlLeaveOperaBtn;
        TextView mTvLeaveEdit;
        TextView mTvLeaveCancel;
        LinearLayout mLlLayout;
        RelativeLayout mRlLayoutBg;
        View mDivide;
    }

    /**
     * The host implements this to carry out a cancel; the adapter only forwards the tapped item
     * and changes nothing itself.
     */
    public interface OnLeaveOperaListener {
        void onLeaveCancel(MineLeaveInfo leaveInfo);
    }
}
