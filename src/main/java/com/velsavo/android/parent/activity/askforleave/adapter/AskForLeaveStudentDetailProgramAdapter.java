/*
 * Renders an ordered list of approval steps as list rows, each showing the step's user photo,
 * name, end time and a status icon with text. notifyDataSetChanged first recomputes
 * mCurrentPosition from the steps and from the status given to setApproveStatus, so that status
 * has to be set before the refresh. getView then compares each row's position with
 * mCurrentPosition: the current row gets the stored status, earlier rows are drawn as "2", and
 * later rows get no status. setStatus turns that status into an icon and text.
 */
package com.velsavo.android.parent.activity.askforleave.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.askforleave.model.LeaveApproveInfo;
import com.velsavo.android.parent.activity.askforleave.model.LeaveStudentDetailProgram;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AskForLeaveStudentDetailProgramAdapter extends BaseAdapter{

	
	private Context mContext;
	/**
	 * Kept as passed in, not copied; edits to this list change the current step only after
	 * notifyDataSetChanged recomputes it.
	 */
	private List<LeaveStudentDetailProgram> mLeaveInfos;
	private DisplayImageOptions mDefaultOptions;
	private final int DEFAULT_ICON = R.drawable.default_head_icon;
	private Resources mRes;
	/**
	 * Taken from an inflated status TextView and reapplied by setStatus before each row is drawn;
	 * null until getView has inflated a row.
	 */
	private ColorStateList mStatusDefaultColors;

	//审批状态
	private int mApproveStatus;
	//当前Item的值
	private int mCurrentPosition = 0;
	public AskForLeaveStudentDetailProgramAdapter(Context context,List<LeaveStudentDetailProgram> leaveInfos) {
		super();
		this.mContext = context;
		this.mLeaveInfos = leaveInfos;
		
		// Shared by every row: images are cached in memory and on disk, and both an empty URI and
		// a failed load show DEFAULT_ICON.
		mDefaultOptions=new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(DEFAULT_ICON)
                .showImageOnFail(DEFAULT_ICON).build();
		
		mRes = mContext.getResources();
		
	}
	
	/**
	 * getView reads this directly, but mCurrentPosition is recalculated from it only in
	 * notifyDataSetChanged, so call that afterwards.
	 */
	public void setApproveStatus(int status){
		this.mApproveStatus = status;
	}
	
	@Override
	public void notifyDataSetChanged(){
		// Runs before the superclass call so that the redraw it triggers through getView already
		// sees the new position.
		caculateCurrentPosition();
		super.notifyDataSetChanged();
	}
	
	private void caculateCurrentPosition(){
		mCurrentPosition = 0;
		boolean status = false;
		if (mLeaveInfos != null) {
			for (int midIndex = 0; midIndex < mLeaveInfos.size(); midIndex++) {
				LeaveStudentDetailProgram leaveInfo = mLeaveInfos.get(midIndex);
				// Matches the first non-null step with no approval record, or with a record whose
				// end time is null; && binds tighter than ||, so this reads (record present and
				// end time null) or record null.
				if (leaveInfo != null
						&&(leaveInfo.getHistoricWithComment() != null
								&& leaveInfo.getHistoricWithComment().getEndTime() == null
								|| leaveInfo.getHistoricWithComment() == null)) {
					mCurrentPosition = midIndex;
					status = true;
					break;
				}
			}
		}
		String tmpStatus = String.valueOf(mApproveStatus);
		// For statuses 4, 2 and 3, the position moves back one from the first open step (not below
		// 0), or to the last index when no step is open. Example: three steps, only step 0 ended,
		// status 2: the loop stops at 1 and this moves it to 0; if all three ended it becomes 2.
		// An empty list gives -1. For other statuses, a list with no open step leaves it at 0.
		if("4".equals(tmpStatus) || "2".equals(tmpStatus)|| "3".equals(tmpStatus)){
			if(status){
				if(mCurrentPosition > 0){
					mCurrentPosition--;
				}
			}else if(mLeaveInfos != null){
				mCurrentPosition = mLeaveInfos.size() - 1 ;
			}
		}
	}
	
	/**
	 * Returns null instead of throwing when the position is out of range, such as -1 after an
	 * empty list with status 2.
	 */
	public LeaveStudentDetailProgram getCurrentItem(){
		try{
			return getItem(mCurrentPosition);
		}catch(Exception e){}
		return null;
	}
	
	@Override
	public int getCount() {
		return mLeaveInfos == null ? 0 : mLeaveInfos.size();
	}

	@Override
	public LeaveStudentDetailProgram getItem(int position) {
		return mLeaveInfos == null ? null : mLeaveInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// New rows are inflated and their views looked up once; recycled rows reuse the ViewHolder
		// kept in the view's tag.
		if(convertView == null){
			vh  = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oa_ask_for_leave_detail_program_item, null);
			
			vh.mTvLeaveApproveName = (TextView)convertView.findViewById(R.id.tv_leave_detail_program_item_name);
			vh.mCivLeaveApprovePhoto = (CircleImageView)convertView.findViewById(R.id.civ_leave_detail_program_item_photo);
			vh.mTvLeaveApproveStatus = (TextView)convertView.findViewById(R.id.tv_leave_detail_program_item_status);
			mStatusDefaultColors = vh.mTvLeaveApproveStatus.getTextColors();
			vh.mTvLeaveApproveTime = (TextView)convertView.findViewById(R.id.tv_leave_detail_program_item_time);
			vh.mIvLeaveApproveStep = (ImageView)convertView.findViewById(R.id.iv_oa_leave_detail_program);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		LeaveStudentDetailProgram leaveInfo = getItem(position);
		if(leaveInfo != null){
			// The icon path goes through Tools.getCommpleteAddress before loading.
			ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(leaveInfo.getUserIcon()), vh.mCivLeaveApprovePhoto,mDefaultOptions);
			vh.mTvLeaveApproveName.setText(leaveInfo.getUserName());
			LeaveApproveInfo approveInfo = leaveInfo.getHistoricWithComment();
			// Stays empty unless the step has an approval record with a non-empty message, in
			// which case setStatus appends nothing.
			String message="";
			if(approveInfo != null){
				vh.mTvLeaveApproveTime.setText(approveInfo.getEndTime());
				if(!TextUtils.isEmpty(approveInfo.getMessage())){
					message = approveInfo.getMessage();
				}
			}else{
				// Cleared explicitly so a recycled row does not keep the previous step's time.
				vh.mTvLeaveApproveTime.setText("");
			}
			// The final case passes null, which setStatus draws through its last branch: gray text
			// and no label.
			if(position == mCurrentPosition){
				this.setStatus(String.valueOf(mApproveStatus), vh.mIvLeaveApproveStep, vh.mTvLeaveApproveStatus,message);
			}else if(position < mCurrentPosition){
				this.setStatus("2", vh.mIvLeaveApproveStep, vh.mTvLeaveApproveStatus,message);
			}else{
				this.setStatus(null, vh.mIvLeaveApproveStep, vh.mTvLeaveApproveStatus,message);
			}
		}
		
		return convertView;
	}
	
	private void setStatus(String status,ImageView iv,TextView tv,String message){
		// Reset first because the "4" branch and the last branch turn the text gray, and views are
		// recycled.
		tv.setTextColor(mStatusDefaultColors);
		if("2".equals(status)){
			iv.setImageDrawable(mRes.getDrawable(R.drawable.icon_oa_leave_detail_program_pass));
			StringBuffer sbMessage = new StringBuffer();
			// Example: with message "ok" the text is the agree string followed by "(ok)"; with an
			// empty message it is the agree string alone.
			sbMessage.append(mRes.getString(R.string.oa_ask_for_leave_agree_message));
			if(!TextUtils.isEmpty(message)){
				sbMessage.append("(");
				sbMessage.append(message);
				sbMessage.append(")");
			}
			SpannableString ss = new SpannableString(sbMessage.toString());
			ForegroundColorSpan bSpan = new ForegroundColorSpan(mRes.getColor(R.color.tab_blue));
			// Colors the first three characters, so the resource string must have at least three
			// characters or setSpan throws.
			ss.setSpan(bSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
		}else if("3".equals(status)){
			iv.setImageDrawable(mRes.getDrawable(R.drawable.icon_oa_leave_detail_program_fail));
			
			StringBuffer sbMessage = new StringBuffer();
			sbMessage.append(mRes.getString(R.string.oa_ask_for_leave_fail_message));
			if(!TextUtils.isEmpty(message)){
				sbMessage.append("(");
				sbMessage.append(message);
				sbMessage.append(")");
			}
			SpannableString ss = new SpannableString(sbMessage.toString());
			ForegroundColorSpan bSpan = new ForegroundColorSpan(mRes.getColor(R.color.gray_text));
			ss.setSpan(bSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
		}else if("1".equals(status) || "0".equals(status)){
			iv.setImageDrawable(mRes.getDrawable(R.drawable.icon_oa_leave_detail_program_approving));
			tv.setText(mRes.getString(R.string.oa_ask_for_leave_status_approving));
		}else if("4".equals(status)){
			iv.setImageDrawable(mRes.getDrawable(R.drawable.icon_oa_leave_detail_program_fail));
			tv.setTextColor(mRes.getColor(R.color.gray_text));
			tv.setText(mRes.getString(R.string.oa_ask_for_leave_status_cancel));
		}else{
			//该步骤还未到
			iv.setImageDrawable(mRes.getDrawable(R.drawable.icon_oa_leave_detail_program_approving));
			tv.setTextColor(mRes.getColor(R.color.gray_text));
			tv.setText("");
		}
	}

	/**
	 * Holds the five views looked up once per inflated row.
	 */
	private class ViewHolder{
		TextView mTvLeaveApproveName;
		CircleImageView mCivLeaveApprovePhoto;
		ImageView mIvLeaveApproveStep;
		TextView mTvLeaveApproveStatus;
		TextView mTvLeaveApproveTime;
	}
	
}
