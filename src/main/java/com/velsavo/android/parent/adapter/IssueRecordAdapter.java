/*
 * Fills each feedback row on MyBaseAdapter with the content, the time (an empty string when there
 * is none) and a status line. The status reads replied, in the replied colour, and shows the
 * school's reply only when the row has both the replied status and some reply text.
 */
package com.velsavo.android.parent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.bean.EduFeedback;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

/**
 * The parent's own feedbacks: content, time, and the school's reply once there is one.
 */
public class IssueRecordAdapter extends MyBaseAdapter<EduFeedback> {

	public IssueRecordAdapter(Context context, List<EduFeedback> list) {
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_issue_record;
	}

	@Override
	public void getItemView(int position, View convertView, ViewHolder holder, EduFeedback item) {
		holder.setText(R.id.tv_issue_content, item.getContent());
		holder.setText(R.id.tv_issue_time, item.getCreateTime() == null ? "" : item.getCreateTime());
		TextView status = (TextView) holder.getView(R.id.tv_issue_status);
		TextView reply = (TextView) holder.getView(R.id.tv_issue_reply);
		// Both conditions are needed. A row with status "1" but no reply text still shows as
		// waiting and hides the reply line.
		if (EduFeedback.STATUS_REPLIED.equals(item.getStatus()) && !TextUtils.isEmpty(item.getReply())) {
			status.setText("已回复");
			status.setTextColor(convertView.getResources().getColor(R.color.issue_replied));
			reply.setVisibility(View.VISIBLE);
			reply.setText("回复：" + item.getReply());
		} else {
			status.setText("待回复");
			status.setTextColor(convertView.getResources().getColor(R.color.issue_waiting));
			// Hidden again on this branch so that a reused row view does not keep an earlier row's
			// reply.
			reply.setVisibility(View.GONE);
		}
	}
}
