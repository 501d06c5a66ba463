/*
 * Lists each SubjectInfo as a row with a subject name and a radio button, checking only the row
 * whose index equals the stored selected position. That position comes from the constructor and
 * can be read or replaced through getPosition and setPosition.
 */
package com.velsavo.android.parent.activity.classshow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classshow.model.SubjectInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class SubjectAdapter extends ArrayListAdapter<SubjectInfo>{

	/**
	 * setPosition only stores the index, so rows already on screen keep their check state until
	 * getView runs for them again.
	 */
	private int position;
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public SubjectAdapter(Activity context,int position) {
		super(context);
		this.position = position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null || view.getTag() == null) {
			view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.view_list_item, null);

			holder = new Holder();
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.button = (RadioButton) view.findViewById(R.id.check_button);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		SubjectInfo exam = null;
		try {
			exam = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		holder.name.setText(exam.getSubject());
		// this.position is the selected index and the bare position is the row being drawn; both
		// branches set the state because a reused button may still be checked from another row.
		if(this.position == position){
			holder.button.setChecked(true);
		}else{
			holder.button.setChecked(false);
		}
		return view;
	}

	/**
	 * 防止滑动时重复加载
	 */
	private final class Holder {
		private TextView name;
		private RadioButton button;
	}
}
