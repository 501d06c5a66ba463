/*
 * Binds notices to list rows showing title, publish time, content, an optional icon and a type
 * label. The read flag, an int here, decides gray or black text and which background sits behind
 * the type label. Row views are cached in a MsgNoticHolder stored as the view tag.
 */
package com.velsavo.android.parent.activity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.message.model.MsgNoticData;
import com.velsavo.android.parent.adapter.ArrayListAdapter;
import com.velsavo.android.parent.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgNoticAdapter extends ArrayListAdapter<MsgNoticData>{

	public MsgNoticAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgNoticHolder holder=null;
		// Recycled rows reuse their tagged holder; others are inflated and tagged.
		if (convertView!=null&&convertView.getTag()!=null) {
			holder=(MsgNoticHolder) convertView.getTag();
		}else {
			convertView=mContext.getLayoutInflater().inflate(R.layout.message_notic_item, null);
			holder=new MsgNoticHolder();
			holder.title=(TextView) convertView.findViewById(R.id.tv_notic_item_title);
			holder.time=(TextView) convertView.findViewById(R.id.tv_notic_item_time);
			holder.content=(TextView) convertView.findViewById(R.id.tv_message_notic_item_content);
			holder.type=(TextView) convertView.findViewById(R.id.tv_notic_item_type);
			holder.icon=(ImageView) convertView.findViewById(R.id.iv_message_notic_item_image);
			holder.check=(TextView) convertView.findViewById(R.id.tv_notic_checkdetails);
			holder.typebg=(ImageView) convertView.findViewById(R.id.iv_notic_item);
			convertView.setTag(holder);
		}
		MsgNoticData data;
		try {
			// Returns null when the position can't be read from mList.
			data=mList.get(position);
		} catch (Exception e) {
			return null;
		}
		// A null icon hides the image view; otherwise the view is made visible again, since a
		// recycled row may have hidden it.
		if (data.getIcon()!=null) {
			holder.icon.setVisibility(View.VISIBLE);
			// The stored icon value is passed through Tools.getCommpleteAddress before ImageLoader
			// loads it into the row.
			ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(data.getIcon()), holder.icon);
		}else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.time.setText(data.getPublishTime());
		holder.title.setText(data.getTitle());
		holder.content.setText(data.getContent());
		 // Only isRead equal to 1 counts as read; with 0 or any other number the unread colors
		 // apply.
		 if(data.getIsRead()==1){
			 holder.title.setTextColor(mContext.getResources().getColor(R.color.normal_gray));
			 holder.content.setTextColor(mContext.getResources().getColor(R.color.normal_gray));
			 holder.type.setTextColor(mContext.getResources().getColor(R.color.normal_gray));
			 holder.check.setTextColor(mContext.getResources().getColor(R.color.normal_gray));
			 // Read rows use the single msg_read_flag background whatever the type, with the label
			 // in gray.
			 holder.typebg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.msg_read_flag));
			 // Types "1", "2" and "3" get their own labels; any other value, including null, gets
			 // the fallback label.
			 if ("1".equals(data.getType())) {
				 holder.type.setText("普通通知");
			}else if ("2".equals(data.getType())) {
				holder.type.setText("重要通知");
			}else if ("3".equals(data.getType())) {
				holder.type.setText("紧急通知");
			}else{
				holder.type.setText("其他通知");
			}
		 }else{
			 holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.content.setTextColor(mContext.getResources().getColor(R.color.black));
			// Unread rows show the type label in white over a colored background, unlike the gray
			// used for read rows.
			holder.type.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.check.setTextColor(mContext.getResources().getColor(R.color.black));
			 // Types "2" and "3" share msg_notic_import; type "1" and any other value use
			 // msg_notic_normal.
			 if ("1".equals(data.getType())) {
				 holder.type.setText("普通通知");
				 holder.typebg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.msg_notic_normal));
			}else if ("2".equals(data.getType())) {
				holder.type.setText("重要通知");
				holder.typebg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.msg_notic_import));
			}else if ("3".equals(data.getType())) {
				holder.type.setText("紧急通知");
				holder.typebg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.msg_notic_import));
			}else{
				holder.type.setText("其他通知");
				holder.typebg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.msg_notic_normal));
			} 
		 }
		return convertView;
	}
	
	/**
	 * Caches the seven row views so a recycled row binds without lookups.
	 */
	public final class MsgNoticHolder{
		private TextView title;
		private TextView time;
		private TextView content;
		private TextView type;
		private ImageView icon;
		private TextView check;
		private ImageView typebg;
	}

}
