/*
 * Renders one row per subject score for an important exam, colouring each row by a pass mark of
 * 60. The exam total is shown under the last row. Rows are recycled: a SubjectHolder stored as the
 * view tag caches the child views. The list activity sets the total with setTotalScore before
 * setList, so the total is in place when the rows are drawn.
 */
package com.velsavo.android.parent.activity.score.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.score.model.ResultInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class ImportExamAdapter extends ArrayListAdapter<ResultInfo>{
	private Resources mRes;
	/**
	 * Null or empty means the total row stays hidden.
	 */
	private String mTotalScore;
	 
	public ImportExamAdapter(Activity activity) {
		super(activity);
		mRes = activity.getResources();
	}
	public void setTotalScore(String totalScore){
		mTotalScore = totalScore;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectHolder holder = null;
		// A recycled view without a holder tag is treated like a new one and inflated again.
		if(convertView == null || convertView.getTag() == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.import_exam_subject_list_item, null);
			holder = new SubjectHolder();
			holder.mSubject = (TextView) convertView.findViewById(R.id.subject);
			holder.mScore = (TextView) convertView.findViewById(R.id.score);
			holder.mTeacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.mTotalScore = (TextView)convertView.findViewById(R.id.total_score);
			holder.mLlTotalScore = (LinearLayout)convertView.findViewById(R.id.ll_total_score);
			holder.mLlResult = (LinearLayout)convertView.findViewById(R.id.ll_result);
			convertView.setTag(holder);
		} else {
			holder = (SubjectHolder)convertView.getTag();
		}
		ResultInfo info;
		// A position outside mList yields null instead of a row.
		try {
			info = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		
		holder.mSubject.setText(info.subjectName);
		holder.mTeacher.setText(info.getTeacherName());
		holder.mScore.setText(info.getScorce());
		// Both the background and the text colour are set on every bind, because a recycled row
		// keeps whatever the previous score gave it.
		if(isPassScore(info.getScorce())){
			holder.mLlResult.setBackgroundDrawable(mRes.getDrawable(R.drawable.corners_bg_blue));
			holder.mScore.setTextColor(mRes.getColor(R.color.black));
		} else {
			holder.mLlResult.setBackgroundDrawable(mRes.getDrawable(R.drawable.corners_bg_pink));
			holder.mScore.setTextColor(mRes.getColor(R.color.red));
		}
		// the total score is shown under the last row only
		if(mList!=null&&mList.size()>0&&mList.size()-1 == position&&!TextUtils.isEmpty(mTotalScore)){
			holder.mLlTotalScore.setVisibility(View.VISIBLE);
			holder.mTotalScore.setText(mTotalScore);
		} else {
			// Hiding it explicitly matters because a recycled last row would otherwise keep its
			// visible total.
			holder.mLlTotalScore.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * A pass is an integer part of at least 60: "82.5" gives "82", which passes. A score with no
	 * ".", such as "75", is read whole; a null score throws and counts as not passed.
	 */
	private boolean isPassScore(String scorce){
		boolean isPass = false;
		try {
			int index = scorce.indexOf(".");
			String temp = index < 0 ? scorce : scorce.substring(0, index);
			if(Integer.parseInt(temp)>=60){
				isPass = true;
			} else {
				isPass = false;
			}
		} catch (Exception e) {
			// A score that is not a number, such as "A", lands here and counts as not passed.
			e.printStackTrace();
		}
		return isPass;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	private class SubjectHolder {
		private TextView mSubject;
		private TextView mScore,mTotalScore;
		private TextView mTeacher;
		private LinearLayout mLlTotalScore,mLlResult;
	}

}
