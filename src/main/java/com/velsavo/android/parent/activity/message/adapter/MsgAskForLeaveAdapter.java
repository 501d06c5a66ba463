/*
 * Binds each message to a list row showing its creation time and title, with gray text for
 * messages whose read flag is "1" and black text otherwise. Inflated rows keep their views in a
 * ViewHolder tag so recycled rows skip the lookups.
 */
package com.velsavo.android.parent.activity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.message.model.MsgAppointInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class MsgAskForLeaveAdapter extends ArrayListAdapter<MsgAppointInfo> {

	public MsgAskForLeaveAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reuses a recycled row's holder; a view without a tag is inflated anew.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.message_askforleave_item, null);
			holder = new ViewHolder();
			holder.mCreatTime = (TextView) convertView
					.findViewById(R.id.tv_crate_leave_message_item_time);
			holder.mFlag = (TextView) convertView
					.findViewById(R.id.tv_leave_message_item_type);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.tv_leave_message_item_content);
			holder.mSeeInfo = (TextView) convertView
					.findViewById(R.id.tv_see_info);
			convertView.setTag(holder);
		}
		MsgAppointInfo data;
		try {
			// Any failure to read the item, such as a position beyond the list, returns null.
			data = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		// Only the string "1" counts as read; null or any other value gives black text.
		if ("1".equals(data.getIsRead())) {
			holder.mContent.setTextColor(mContext.getResources().getColor(
					R.color.normal_gray));
			holder.mSeeInfo.setTextColor(mContext.getResources().getColor(
					R.color.normal_gray));
		} else {
			holder.mContent.setTextColor(mContext.getResources().getColor(
					R.color.black));
			holder.mSeeInfo.setTextColor(mContext.getResources().getColor(
					R.color.black));
		}
		holder.mCreatTime.setText(data.getCreateTime());
		holder.mContent.setText(data.getTitle());
		return convertView;
	}

	public final class ViewHolder {
		private TextView mCreatTime;
		private TextView mFlag;
		private TextView mContent;
		private TextView mSeeInfo;

	}

}
