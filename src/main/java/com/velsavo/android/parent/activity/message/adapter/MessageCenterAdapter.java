package com.velsavo.android.parent.activity.message.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.message.model.NewMessageInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

/**
 * Shows one row per message category. The title and icon come from msgKind, and each row also
 * shows the latest title, publish time, a priority tag and an unread count.
 */
public class MessageCenterAdapter extends ArrayListAdapter<NewMessageInfo> {
	/**
	 * This value is stored and triggers a redraw, but getView reads each row's own getNoRead
	 * instead.
	 */
	private int noReadNum;

	public MessageCenterAdapter(Activity context) {
		super(context);
	}

	public void setReadNum(int size) {
		noReadNum = size;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageCenterHolder holder = null;
		// A recycled row is reused only if it carries a holder tag. Otherwise a new row is
		// inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (MessageCenterHolder) convertView.getTag();
		} else {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.message_center_item, null);
			holder = new MessageCenterHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_messagecenter_item);
			holder.unreadnum = (TextView) convertView
					.findViewById(R.id.tv_messagecenter_item_unreadnum);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_messagecenter_item_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_messagecenter_item_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_messagecenter_item_content);
			holder.type = (TextView) convertView
					.findViewById(R.id.tv_messagecenter_item_type);
			convertView.setTag(holder);
		}
		try {
			NewMessageInfo data = mList.get(position);
			// Kinds other than 1 to 5 and 7 set no title or icon.
			if (data.getMsgKind() == 1) {
				holder.title.setText("学校通知");
				holder.icon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.message_school_icon));
			} else if (data.getMsgKind() == 2) {
				holder.title.setText("请假消息");
				holder.icon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.message_leave_icon));
			} else if (data.getMsgKind() == 3) {
				holder.title.setText("预约消息");
				holder.icon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.message_appointment_icon));
			} else if (data.getMsgKind() == 4) {
				holder.title.setText("调课消息");
				holder.icon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.message_changecourse_icon));
			} else if (data.getMsgKind() == 5) {
				holder.title.setText("系统消息");
				holder.icon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.message_system_icon));
			} else if (data.getMsgKind() == 7) {
				holder.title.setText("代课消息");
				holder.icon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.message_course_adjust));
			}
			holder.content.setText(data.getTitle());
			holder.time.setText(data.getPublishTime());
			// An empty type hides the tag. Types "1" and "4", and any value not listed, leave the
			// tag's text and colour as they are.
			if (data.getType().equals("") || data.getType().isEmpty()) {
				holder.type.setVisibility(View.INVISIBLE);
			} else {
				switch (data.getType()) {
				case "1":
					break;

				case "2":
					holder.type.setText("【重要通知】");
					break;

				case "3":
					holder.type.setText("【紧急通知】");
					holder.type.setTextColor(Color.RED);
					break;

				case "4":
					break;
				}
			}
			// A count of 0 hides the badge but keeps its space, because it uses INVISIBLE rather
			// than GONE. Counts above 99 are shown as "99+"; for example, 150 becomes "99+".
			if (data.getNoRead() == 0) {
				holder.unreadnum.setVisibility(View.INVISIBLE);
			} else {
				holder.unreadnum.setVisibility(View.VISIBLE);
				if (data.getNoRead() > 99) {
					holder.unreadnum.setText("99+");
				} else
					holder.unreadnum.setText(data.getNoRead() + "");
			}
			return convertView;
		} catch (Exception e) {
			return null;
		}

	}

	public final class MessageCenterHolder {
		private ImageView icon;
		private TextView unreadnum;
		private TextView title;
		private TextView time;
		private TextView content;
		private TextView type;
	}
}
