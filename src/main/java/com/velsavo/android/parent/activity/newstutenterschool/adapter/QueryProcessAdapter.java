/*
 * Binds enrollment-progress entries to list rows and routes each row's buttons onward. getView
 * shows name and sex, then picks the visible controls from two string flags: uploadFlag decides
 * between an upload button and an audit-result area, and auditStatus decides the result text, its
 * color and the detail button. The upload button stores the student id in the static
 * Common.studentId and opens an upload screen chosen by household type; the detail button opens a
 * passed or refused detail screen through Jump.
 */
package com.velsavo.android.parent.activity.newstutenterschool.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.newstutenterschool.model.QueryProcessInfo;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.AdoptDetailsActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.RefuseResonseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadForeignCountryActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadHongKongMacaoActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadMainlandActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadTaiwanActivity;
import com.velsavo.android.parent.adapter.ArrayListAdapter;
import com.velsavo.android.parent.util.Tools;

/**
 * 查询进程列表的适配器
 */
public class QueryProcessAdapter extends ArrayListAdapter<QueryProcessInfo> {


	public QueryProcessAdapter(Activity context) {
		super(context);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		QueryProcessHolder holder;
		// A recycled view that has no holder tag is inflated anew rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.queryprocess_list_item, null);
			holder = new QueryProcessHolder();
			
			holder.mNameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mSexText = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.mAttachText = (TextView) convertView.findViewById(R.id.tv_attach);
			holder.mCheckText = (TextView) convertView.findViewById(R.id.tv_check);
			holder.btnUpload = (Button) convertView.findViewById(R.id.btn_queryprocess_upload_attach);
			holder.btnCheck = (Button) convertView.findViewById(R.id.btn_queryprocess_check);
			holder.rlCheck = (RelativeLayout) convertView.findViewById(R.id.rl_check);
			holder.mLine = (View) convertView.findViewById(R.id.view_line);
			holder.mTopLine = convertView.findViewById(R.id.new_stu_line_top);
			holder.btnLocalApply = (Button) convertView.findViewById(R.id.btn_queryprocess_local_apply);
			
			convertView.setTag(holder);

		} else {
			holder = (QueryProcessHolder) convertView.getTag();
		}
		
		final QueryProcessInfo info;
		try{
			info = (QueryProcessInfo) mList.get(position);
		}catch(Exception e){
			return null;
		}
		
		// With a null entry the view is returned unchanged, so a recycled row keeps whatever it
		// last showed.
		if(info != null){
			holder.mNameText.setText(info.getName());
			holder.mSexText.setText(info.getSex());
			// Only the exact string "0" counts as not uploaded; "1", any other value or null takes
			// the uploaded branch.
			if("0".equals(info.getUploadFlag())){//判断是否上传过附件  0-未上传1-已上传
				holder.mAttachText.setText(R.string.new_student_unupload);
				// Not uploaded: only the upload button is shown, while the audit area, its line
				// and the local-apply button are hidden.
				holder.btnUpload.setVisibility(View.VISIBLE);
				holder.rlCheck.setVisibility(View.GONE);
				holder.mLine.setVisibility(View.GONE);
				holder.btnLocalApply.setVisibility(View.GONE);
			}else{
				holder.mAttachText.setText(R.string.new_student_upload);
				holder.btnUpload.setVisibility(View.GONE);
				holder.rlCheck.setVisibility(View.VISIBLE);
				holder.mLine.setVisibility(View.VISIBLE);
				// Any auditStatus other than "0" or "1", null included, falls to the refused
				// branch below.
				if("0".equals(info.getAuditStatus())){//批复--信息是否审核 0-审核中1-通过2-未通过
					holder.mCheckText.setTextColor(mContext.getResources().getColor(R.color.black));
					holder.mCheckText.setText(R.string.new_student_approving);
					holder.btnCheck.setVisibility(View.GONE);
					holder.btnLocalApply.setVisibility(View.GONE);
				}else if("1".equals(info.getAuditStatus())){
					holder.mCheckText.setTextColor(mContext.getResources().getColor(R.color.purple));
					holder.mCheckText.setText(R.string.new_student_approve_success);
					holder.btnCheck.setVisibility(View.VISIBLE);
					holder.btnCheck.setText(R.string.new_student_look_info);
					if(info.isCanDeal()){
						holder.btnLocalApply.setVisibility(View.GONE);//不显示现场报名
					}else{
						holder.btnLocalApply.setVisibility(View.GONE);
					}
					// The background is reset on each bind because a recycled row may still carry
					// the red background of a refused entry.
					holder.btnCheck.setBackgroundResource(R.drawable.btn_blue_bg);
				}else{
					holder.mCheckText.setTextColor(mContext.getResources().getColor(R.color.red_light));
					holder.btnLocalApply.setVisibility(View.GONE);
					holder.mCheckText.setText(R.string.new_student_approve_refuse);
					holder.btnCheck.setVisibility(View.VISIBLE);
					holder.btnCheck.setText(R.string.new_student_look_info);
					holder.btnCheck.setBackgroundResource(R.drawable.btn_red_bg);
				}
			}
			
			// Listeners are replaced on every bind so the final info they capture matches the
			// row's current entry.
			holder.btnUpload.setOnClickListener(new View.OnClickListener() {//点击上传附件按钮
				
				@Override
				public void onClick(View v) {
					// Common.studentId is a static field, so the id set here stays visible to any
					// code that reads it afterwards; the same id also travels as an Intent extra.
					Common.studentId = info.getStudentId();
					gotoUpload(info);
				}
			});
			
			holder.btnCheck.setOnClickListener(new View.OnClickListener() {//点击查看信息按钮
				
				@Override
				public void onClick(View v) {
					// Same test as the display branch: status "1" opens the passed details, any
					// other status the refusal screen; the button is only visible once uploaded
					// and out of review.
					if("1".equals(info.getAuditStatus())){//通过
						Jump(AdoptDetailsActivity.class, info);
					}else{
						Jump(RefuseResonseActivity.class, info);
					}
				}
			});
			
			holder.btnLocalApply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			
			// Position 0 hides the top separator and later positions show it; both are set because
			// rows are recycled.
			if(position == 0){
				holder.mTopLine.setVisibility(View.GONE);
			}else{
				holder.mTopLine.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	/**
	 * 跳转
	 */
	private void Jump(Class<?> cls,QueryProcessInfo info){
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		intent.putExtra("studId", info.getStudentId());
		intent.putExtra("householdId", info.getHouseholdId());
		intent.putExtra("householdType", info.getHouseholdType());
		mContext.startActivity(intent);
	}
	
	/**
	 * 上传附件，跳转到相应的页面
	 * @param info 户籍类型：大陆0，香港1，台湾2，国外3
	 */
	private void gotoUpload(QueryProcessInfo info){
		if(info != null){
			Intent intent = new Intent();
			if("2".equals(info.getHouseholdType())){//台湾
				intent.setClass(mContext, UploadTaiwanActivity.class);
			}else if("1".equals(info.getHouseholdType())){//香港
				intent.setClass(mContext, UploadHongKongMacaoActivity.class);
			}else if("3".equals(info.getHouseholdType())){//国外 海外
				intent.setClass(mContext, UploadForeignCountryActivity.class);
			}else{//大陆
				intent.setClass(mContext, UploadMainlandActivity.class);
			}
			// Concatenating with "" sends the id as a String whatever its type; a null reference
			// would become the text "null".
			intent.putExtra("studentId", ""+info.getStudentId());
			intent.putExtra("householdId", info.getHouseholdId());
			intent.putExtra("householdType", info.getHouseholdType());
			// Started for result on the hosting activity, which receives the outcome in its
			// onActivityResult with request code 404.
			mContext.startActivityForResult(intent, 404);
		}else{
			Tools.showToast(R.string.data_error, mContext);
		}
		
	}


	/**
	 * Caches the row's views so binding a recycled row needs no lookups.
	 */
	private static final class QueryProcessHolder {

		private TextView mNameText;
		private TextView mSexText;
		private TextView mAttachText;
		private Button btnUpload;
		private TextView mCheckText;
		private Button btnCheck;
		private RelativeLayout rlCheck;
		private View mLine;
		private View mTopLine;//分割线
		private Button btnLocalApply;
	}
}
