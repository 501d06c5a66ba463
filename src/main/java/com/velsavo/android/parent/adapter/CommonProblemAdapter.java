/*
 * Lists the common problems on MyBaseAdapter, supplying the row layout and filling each row in
 * getItemView. Each row shows a number counted from one, then the title. A tap starts
 * CommonProblemActivity with the item's page address under the key "url".
 */
package com.velsavo.android.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.setting.CommonProblemActivity;
import com.velsavo.android.parent.bean.EduFeedback;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

/**
 * The common problems of the help screen; a tap opens the problem's answer page.
 */
public class CommonProblemAdapter extends MyBaseAdapter<EduFeedback> {

	public CommonProblemAdapter(Context context, List<EduFeedback> list) {
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_common_problem;
	}

	@Override
	public void getItemView(int position, View convertView, ViewHolder holder, final EduFeedback item) {
		// Numbering is counted from one, so position 0 shows "1、" before the title.
		holder.setText(R.id.tv_problem_title, (position + 1) + "、" + item.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), CommonProblemActivity.class);
				intent.putExtra("url", item.getUrl());
				v.getContext().startActivity(intent);
			}
		});
	}
}
