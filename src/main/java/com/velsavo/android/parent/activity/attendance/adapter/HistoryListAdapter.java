/*
 * Shows TwoStatusEntity rows from the inherited list as leave-record items, filling in the content
 * and notice time. Each row's delete button opens a confirmation dialog. The owning fragment is
 * supplied through setFragment, and deleFromServer hands a row position to that fragment's
 * deleBean. setFragment must therefore be called before any deletion is forwarded.
 */
package com.velsavo.android.parent.activity.attendance.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.attendance.fragment.AttendanceBaseFragment;
import com.velsavo.android.parent.activity.attendance.model.TwoStatusEntity;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class HistoryListAdapter extends ArrayListAdapter<TwoStatusEntity>{
	private AttendanceBaseFragment fragment;
	public HistoryListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendanceListHolder holder;
		// A convertView without a holder tag is treated as not reusable, so a new row is inflated
		// instead.
		if (null == convertView || null == convertView.getTag()){
			convertView = mContext.getLayoutInflater().inflate(R.layout.attendance_leave_record_list_item, null);
			holder = new AttendanceListHolder();
			holder.studentName = (TextView) convertView.findViewById(R.id.tv_child_name);
			holder.officeName =(TextView)convertView.findViewById(R.id.tv_school_office);
			holder.officeTime =(TextView)convertView.findViewById(R.id.tv_office_date);
			holder.inOutDate =(TextView)convertView.findViewById(R.id.tv_leave_date);
			holder.recordDel =(Button)convertView.findViewById(R.id.history_record_del);
			convertView.setTag(holder);
		} else{
			holder = (AttendanceListHolder) convertView.getTag();
		}

		// If looking up the entity throws, for example for a position beyond the list, getView
		// returns null and binds nothing.
		TwoStatusEntity entity = null;
		try {
			entity = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		holder.studentName.setText(entity.getContent());
		holder.officeTime.setText(entity.getNoticeTime());
		// A new listener is made on each bind and captures the current entity and position. This
		// keeps a recycled button from pointing at the row it showed earlier.
		holder.recordDel.setOnClickListener(new DelClick(entity,position));
		return convertView;
	}

	public void setFragment(AttendanceBaseFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Passes only the position on to the fragment's deleBean. Calling this before setFragment
	 * throws a NullPointerException.
	 */
	public void deleFromServer(String id,int position){
			fragment.deleBean (position);
	}
	
	/**
	 * Click handler for one row's delete button. It holds that row's entity and position and asks
	 * for confirmation in an AlertDialog.
	 */
	class DelClick implements View.OnClickListener{
		private TwoStatusEntity bean;
		private int position;
		public DelClick(TwoStatusEntity bean,int position) {
			this.bean = bean;
			this.position =position;
		}

		public void onClick(View v) {
			new AlertDialog.Builder(mContext).setTitle ("是否删除").setMessage("删除选项将不可恢复，请确认")
			.setPositiveButton("确定", new DialogInterface .OnClickListener (){

				public void onClick(DialogInterface dialog, int which) {
				}} ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show ();
			
		}

	}
	
	/**
	 * Holds a row's child views. getView fills studentName, officeName, officeTime, inOutDate and
	 * recordDel.
	 */
	public final class AttendanceListHolder {
		public TextView studentName;
		public TextView officeName;
		public TextView officeTime;
		public TextView inOutDate;
		public TextView isComeIn;
		public TextView inOutTime;
		public TextView className;
		public Button recordDel;
	}
	
}
