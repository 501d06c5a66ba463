/*
 * Renders rows for ordinary exam results (impType 0): subject, teacher, exam type name and score.
 * Each row is coloured blue with black text for a pass and pink with red text otherwise, using the
 * same 60-point rule as ImportExamAdapter but with no total row. Views are recycled through a
 * QueryHolder kept as the row's tag.
 */
package com.velsavo.android.parent.activity.score.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.score.model.ResultInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class QueryExamAdapter extends ArrayListAdapter<ResultInfo>{
	private Resources mRes;
	public QueryExamAdapter(Activity activity) {
		super(activity);
		mRes = activity.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueryHolder holder = null;
		// Views without a holder tag are inflated fresh, so a foreign recycled view is never cast.
		if(convertView == null || convertView.getTag() == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.query_exam_list_item, null);
			holder = new QueryHolder();
			holder.mQuerySubject = (TextView) convertView.findViewById(R.id.subject);
			holder.mQueryTeacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.mQueryExamName = (TextView) convertView.findViewById(R.id.unit_exam_name);
			holder.mQueryScore = (TextView) convertView.findViewById(R.id.score);
			holder.mLlResult = (LinearLayout)convertView.findViewById(R.id.ll_result);
			convertView.setTag(holder);
		} else {
			holder = (QueryHolder)convertView.getTag();
		}
		ResultInfo info;
		// A position past the end of mList returns null rather than throwing.
		try {
			info = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		holder.mQuerySubject.setText(info.getSubjectName());
		holder.mQueryTeacher.setText(info.getTeacherName());
		holder.mQueryExamName.setText(info.getTypeName());
		holder.mQueryScore.setText(info.getScorce());
		// Colours are reset on every bind since recycled rows keep the last score's styling.
		if(isPassScore(info.getScorce())){
			holder.mLlResult.setBackgroundDrawable(mRes.getDrawable(R.drawable.corners_bg_blue));
			holder.mQueryScore.setTextColor(mRes.getColor(R.color.black));
		} else {
			holder.mLlResult.setBackgroundDrawable(mRes.getDrawable(R.drawable.corners_bg_pink));
			holder.mQueryScore.setTextColor(mRes.getColor(R.color.red));
		}
		return convertView;
	}
	/**
	 * Same rule as ImportExamAdapter: "59.0" gives 59 and fails. A score with no "." is read
	 * whole; a null score throws and counts as failing.
	 */
	private boolean isPassScore(String scorce){
		boolean isPass = false;
		try {
			int index = scorce.indexOf(".");
			String temp = index < 0 ? scorce : scorce.substring(0, index);
			// Only the integer part counts: "60.9" becomes 60 and passes. ".5" leaves an empty
			// string, which fails to parse and counts as failing.
			if(Integer.parseInt(temp)>=60){
				isPass = true;
			} else {
				isPass = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPass;
	}
	private class QueryHolder {
		private TextView mQuerySubject;
		private TextView mQueryScore;
		private TextView mQueryExamName;
		private TextView mQueryTeacher;
		private LinearLayout mLlResult;
	}

}
