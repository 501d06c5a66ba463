/*
 * Binds message rows to a list layout that shows the creation time, the title, a flag from the
 * attached business object and its time. A message's read state ("1" means read) picks gray or
 * black text.
 */
package com.velsavo.android.parent.activity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.message.model.MsgAppointInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class MsgAppointmentAdapter extends ArrayListAdapter<MsgAppointInfo>{

	public MsgAppointmentAdapter(Activity context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgAppointmentHolder holder=null;
		// Rows are reused through the holder stored as the view tag; only a view without a tag is
		// inflated fresh.
		if(convertView!=null&&convertView.getTag()!=null){
			holder=(MsgAppointmentHolder) convertView.getTag();
		}else{
			convertView=mContext.getLayoutInflater().inflate(R.layout.message_appointment_item, null);
			holder=new MsgAppointmentHolder();
			holder.mCreatTime=(TextView) convertView.findViewById(R.id.tv_creat_appoint_item_time);
			holder.mFlag=(TextView) convertView.findViewById(R.id.tv_appointment_item_type);
			holder.mContent=(TextView) convertView.findViewById(R.id.tv_message_appointment_item_content);
			holder.mAppointTime=(TextView) convertView.findViewById(R.id.tv_message_appoint_item_time);
			holder.mInfo=(TextView) convertView.findViewById(R.id.tv_see_info);
			convertView.setTag(holder);
		}
		MsgAppointInfo data;
		try {
			// A position outside mList makes the method return null instead of a row.
			data=mList.get(position);
		} catch (Exception e) {
			return null;
		}
		// Without a business object both the time and the flag text are cleared.
		if (data.getBusiness()!=null) {
			// Business type "1" picks one label, and any other value, including null, picks the
			// other.
			if ("1".equals(data.getBusiness().getType())) {
				holder.mFlag.setText("老师预约");
			}else{
				holder.mFlag.setText("我的预约");
			}
			holder.mAppointTime.setText(data.getBusiness().getTime());
		}else{
			holder.mFlag.setText("");
			holder.mAppointTime.setText("");
		}
		// Read rows ("1") show content and the info text in gray, every other value in black, and
		// both branches set the color so reused rows don't keep an old one.
		if ("1".equals(data.getIsRead())) {
			holder.mContent.setTextColor(mContext.getResources().getColor(R.color.normal_gray));
			holder.mInfo.setTextColor(mContext.getResources().getColor(R.color.normal_gray));
		}else{
			holder.mContent.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.mInfo.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		holder.mCreatTime.setText(data.getCreateTime());
		holder.mContent.setText(data.getTitle());
		return convertView;
	}
	 /**
	  * Caches the row's text views so findViewById runs only when a row is inflated.
	  */
	 public final class MsgAppointmentHolder{
		private TextView mCreatTime;
		private TextView mFlag;
		private TextView mContent;
		private TextView mAppointTime;
		private TextView mInfo;
		
	 }

}
