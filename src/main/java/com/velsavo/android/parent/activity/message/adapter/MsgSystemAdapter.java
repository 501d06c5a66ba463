/*
 * Fills each row of a message list from a MsgAppointInfo: the creation time with a fixed suffix,
 * the title truncated at its end, and a check label. Title and label turn light grey when the
 * item's read flag is "1" and dark grey otherwise. Row views are reused through a holder kept in
 * the view's tag, so the findViewById lookups run only when a row is first inflated.
 */
package com.velsavo.android.parent.activity.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.message.model.MsgAppointInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class MsgSystemAdapter extends ArrayListAdapter<MsgAppointInfo> {

	public MsgSystemAdapter(Activity context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MsgSystemHolder holder;
		// A recycled row is reused only if it carries a holder; otherwise a new row is inflated
		// and its holder is attached.
		if (convertView != null && convertView.getTag() != null) {
			holder = (MsgSystemHolder) convertView.getTag();
		} else {

			convertView = mContext.getLayoutInflater().inflate(
					R.layout.message_sys_item, null);
			holder = new MsgSystemHolder();
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_create_message_item_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_message_title_sys);
			holder.tv_check = (TextView) convertView
					.findViewById(R.id.tv_check);
			convertView.setTag(holder);
		}
		
		MsgAppointInfo bean = null;
		// A position outside mList returns null instead of a row.
		try {
			bean = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		// The text is the raw creation time, a space, then the fixed suffix, such as "<time> 爱进步".
		holder.time.setText(bean.getCreateTime() + " 爱进步");
		holder.title.setText(bean.getTitle());
		holder.title.setEllipsize(TextUtils.TruncateAt.END);
		// The constant goes first, so a null read flag counts as unread rather than throwing.
		if ("1".equals(bean.getIsRead())) {
			holder.tv_check.setTextColor(Color.parseColor("#d7d7d7"));
			holder.title.setTextColor(Color.parseColor("#d7d7d7"));
		} else {
			holder.tv_check.setTextColor(Color.parseColor("#363636"));
			holder.title.setTextColor(Color.parseColor("#363636"));
		}

		return convertView;
	}

	/**
	 * Caches the three text views of one inflated row.
	 */
	private final class MsgSystemHolder {
		private TextView time;
		private TextView title;
		private TextView tv_check;
	}

}
