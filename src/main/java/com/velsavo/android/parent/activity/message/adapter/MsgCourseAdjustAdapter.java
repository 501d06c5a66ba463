/*
 * Binds each message to a list row holding only its title and an info label, both gray when the
 * read flag is "1" and black otherwise, with views cached in a ViewHolder on the row tag.
 */
package com.velsavo.android.parent.activity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.message.model.MsgAppointInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class MsgCourseAdjustAdapter extends ArrayListAdapter<MsgAppointInfo>{
	public MsgCourseAdjustAdapter(Activity context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView!=null && convertView.getTag()!=null) {
			holder=(ViewHolder) convertView.getTag();
		}else {
			convertView=mContext.getLayoutInflater().inflate(R.layout.message_course_adjust_item, null);
			holder=new ViewHolder();
			holder.mContent=(TextView) convertView.findViewById(R.id.tv_course_adjust_message_item_content);
			holder.mSeeInfo=(TextView) convertView.findViewById(R.id.tv_see_info);
			convertView.setTag(holder);
		}
		MsgAppointInfo data;
		try {
			// An index outside mList ends the call with null.
			data=mList.get(position);
		} catch (Exception e) {
			return null;
		}
		// Both colors are set on every bind, so a recycled row never keeps the previous item's
		// state.
		if ("1".equals(data.getIsRead())) {
			holder.mContent.setTextColor(mContext.getResources().getColor(R.color.normal_gray));
			holder.mSeeInfo.setTextColor(mContext.getResources().getColor(R.color.normal_gray));
		} else {
			holder.mContent.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.mSeeInfo.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		holder.mContent.setText(data.getTitle());
		return convertView;
	}
	public final class ViewHolder{
		private TextView mContent;
		private TextView mSeeInfo;
	}

}
