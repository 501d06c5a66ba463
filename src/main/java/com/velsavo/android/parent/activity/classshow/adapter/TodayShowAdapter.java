/*
 * Binds each TodayShowInfo from the inherited list to a today_show_item row. Each row shows the
 * course name, the creation time, the classroom time with its period, an overall-merit icon, and
 * graded texts for discipline, speaking in class and homework. getView builds or reuses a row,
 * keeps its child views in a TodayShowHolder stored as the view tag, and then applies the same
 * code-to-icon and code-to-grade mappings as the history rows.
 */
package com.velsavo.android.parent.activity.classshow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classshow.model.TodayShowInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class TodayShowAdapter extends ArrayListAdapter<TodayShowInfo>{

	public TodayShowAdapter(Activity context) {
		super(context);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TodayShowHolder holder = null;
		// Only a passed-in view that already has a tag is reused; otherwise a new row is inflated
		// and its holder is built.
		if (view == null || view.getTag() == null) {
			view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.today_show_item, null);

			holder = new TodayShowHolder();
			holder.subject = (TextView) view.findViewById(R.id.tv_subject);
			holder.createTime = (TextView) view.findViewById(R.id.tv_creat_time);
			holder.ketangTime = (TextView) view.findViewById(R.id.tv_ketang_time_info);
			holder.jlText = (TextView) view.findViewById(R.id.tv_jilv_info);
			holder.fyText =(TextView) view.findViewById(R.id.tv_fayan_info);
			holder.zyText = (TextView) view.findViewById(R.id.tv_zuoye_info);
			holder.newIcon = (ImageView) view.findViewById(R.id.iv_new);
			holder.zongheIcon = (ImageView) view.findViewById(R.id.iv_zonghe_icon);
			view.setTag(holder);
		} else {
			holder = (TodayShowHolder) view.getTag();
		}

		TodayShowInfo exam = null;
		try {
			// An index outside mList makes getView return null rather than a row.
			exam = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		holder.subject.setText(exam.getCourseName());
		holder.createTime.setText(exam.getCreateTime());
		// The whole classroom time is shown, with no part-of-day word; only the lesson code's
		// second character becomes the period. Lesson "23" gives " 第3节", so the code must be at
		// least two characters long.
		holder.ketangTime.setText(exam.getClassroomTime()+" 第"+ exam.getLesson().substring(1, 2)+"节");
		//设置综合图标
		if("1".equals(exam.getOverallMerit())){
			holder.zongheIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.class_show_excellent_icon));
		}else if("2".equals(exam.getOverallMerit())){
			holder.zongheIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.class_show_good_icon));
		}else if("3".equals(exam.getOverallMerit())){
			holder.zongheIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.class_show_general_icon));
		}else if("4".equals(exam.getOverallMerit())){
			holder.zongheIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.class_show_bad_icon));
		}else{
			holder.zongheIcon.setBackgroundDrawable(null);
		}
		//设置纪律
		if("5".equals(exam.getClassroomDiscipline())){
			holder.jlText.setText("优");
			holder.jlText.setTextColor(mContext.getResources().getColor(R.color.text_excellent));
		}else if("4".equals(exam.getClassroomDiscipline())){
			holder.jlText.setText("良");
			holder.jlText.setTextColor(mContext.getResources().getColor(R.color.text_good));
		}else if("3".equals(exam.getClassroomDiscipline())){
			holder.jlText.setText("一般");
			holder.jlText.setTextColor(mContext.getResources().getColor(R.color.text_general));
		}else if("1".equals(exam.getClassroomDiscipline())){
			holder.jlText.setText("差");
			holder.jlText.setTextColor(mContext.getResources().getColor(R.color.text_bad));
		}else{
			holder.jlText.setText("");
		}
		//设置发言
		if("5".equals(exam.getSpeakInclass())){
			holder.fyText.setText("优");
			holder.fyText.setTextColor(mContext.getResources().getColor(R.color.text_excellent));
		}else if("4".equals(exam.getSpeakInclass())){
			holder.fyText.setText("良");
			holder.fyText.setTextColor(mContext.getResources().getColor(R.color.text_good));
		}else if("3".equals(exam.getSpeakInclass())){
			holder.fyText.setText("一般");
			holder.fyText.setTextColor(mContext.getResources().getColor(R.color.text_general));
		}else if("1".equals(exam.getSpeakInclass())){
			holder.fyText.setText("差");
			holder.fyText.setTextColor(mContext.getResources().getColor(R.color.text_bad));
		}else{
			holder.fyText.setText("");
		}
		//设置作业
		if("5".equals(exam.getClassroomHomework())){
			holder.zyText.setText("优");
			holder.zyText.setTextColor(mContext.getResources().getColor(R.color.text_excellent));
		}else if("4".equals(exam.getClassroomHomework())){
			holder.zyText.setText("良");
			holder.zyText.setTextColor(mContext.getResources().getColor(R.color.text_good));
		}else if("3".equals(exam.getClassroomHomework())){
			holder.zyText.setText("一般");
			holder.zyText.setTextColor(mContext.getResources().getColor(R.color.text_general));
		}else if("1".equals(exam.getClassroomHomework())){
			holder.zyText.setText("差");
			holder.zyText.setTextColor(mContext.getResources().getColor(R.color.text_bad));
		}else{
			holder.zyText.setText("");
		}
		return view;
	}

	/**
	 * 防止滑动时重复加载
	 */
	public final class TodayShowHolder {
		/**
		 * The holder's fields are found once when the row is inflated and are reused on every
		 * later bind of that row.
		 */
		private TextView subject;
		private TextView createTime;
		private TextView ketangTime;
		private TextView jlText;
		private TextView fyText;
		private TextView zyText;
		private ImageView newIcon;
		private ImageView zongheIcon;
	}
}
