/*
 * Binds on-site registration entries to list rows. getView reuses rows through a holder kept in
 * the view's tag, fills name, sex, apply date and school from the LocalApplyInfo at that position,
 * and points the row's button at ApplyDetailActivity with that entry as the "info" extra.
 */
package com.velsavo.android.parent.activity.newstutenterschool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.newstutenterschool.model.LocalApplyInfo;
import com.velsavo.android.parent.activity.newstutenterschool.onsiteregistration.ApplyDetailActivity;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

/**
 * 现场报名列表的适配器
 */
public class LocalApplyAdapter extends ArrayListAdapter<LocalApplyInfo> {


	public LocalApplyAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LocalApplyHolder holder;
		// A recycled view that has no holder tag is inflated anew rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.localapply_list_item, null);
			holder = new LocalApplyHolder();
			
			holder.mNameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mSexText = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.mTimeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mSchoolText = (TextView) convertView.findViewById(R.id.tv_school);
			holder.btnApply = (Button) convertView.findViewById(R.id.btn_apply);
			holder.mTopLine = convertView.findViewById(R.id.new_stu_line_top);

			// Later calls read the holder back from the tag and skip the findViewById lookups.
			convertView.setTag(holder);

		} else {
			holder = (LocalApplyHolder) convertView.getTag();
		}
		
		final LocalApplyInfo info;
		try{
			info = (LocalApplyInfo) mList.get(position);
		}catch(Exception e){
			return null;
		}
		
		holder.mNameText.setText(info.getName());
		holder.mSexText.setText(info.getSex());
		holder.mTimeText.setText(info.getApplyDate());
		holder.mSchoolText.setText(info.getSchoolName());
		// A new listener is set on every bind, so a recycled row opens the entry it now shows
		// rather than the one it showed before.
		holder.btnApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ApplyDetailActivity.class);
				intent.putExtra("info", info);
				mContext.startActivity(intent);
			}
		});
		
		// Both branches set visibility because rows are recycled: position 0 hides the top line,
		// position 1 and later show it.
		if(position == 0){
			holder.mTopLine.setVisibility(View.GONE);
		}else{
			holder.mTopLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	


	private static final class LocalApplyHolder {

		private TextView mNameText;
		private TextView mSexText;
		private TextView mTimeText;
		private TextView mSchoolText;
		private Button btnApply;
		private View mTopLine;//分割线
	}
}
