/*
 * Fills each teacher comment row from an OutsideSchoolPerformance record, showing the URL-decoded
 * remark together with the teacher's name and shared time, all laid out with
 * item_teacher_comment_from_share.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformance;
import com.velsavo.jujianglibs.util.MyBaseAdapter;
import com.velsavo.jujianglibs.util.StringUtil;

import java.util.List;

public class TeacherCommentAdapter extends MyBaseAdapter{

	public TeacherCommentAdapter(Context context, List datas) {
		super(context, datas);
	}

	@Override
	public void getItemView(int position, View convertView, ViewHolder viewHolder, Object o) {
		OutsideSchoolPerformance teacherComment =(OutsideSchoolPerformance) o;
		TextView tv_teacher_comment_content = (TextView) viewHolder.getView(R.id.tv_teacher_comment_content);
		TextView tv_teacher_comment_teacher_name = (TextView) viewHolder.getView(R.id.tv_teacher_comment_teacher_name);
		TextView tv_teacher_comment_time = (TextView) viewHolder.getView(R.id.tv_teacher_comment_time);
		// Only the remark goes through StringUtil.urlDecode; the name and time are shown as
		// stored.
		tv_teacher_comment_content.setText(StringUtil.urlDecode(teacherComment.getRemark()));
		tv_teacher_comment_teacher_name.setText(teacherComment.getTeacherName());
		tv_teacher_comment_time.setText(teacherComment.getSharedTime());
	}

	@Override
	public int getItemResource() {
		return R.layout.item_teacher_comment_from_share;
	}

}
