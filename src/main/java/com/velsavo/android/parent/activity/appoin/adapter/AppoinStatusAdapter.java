/*
 * Grid adapter for string labels, each cell with a checkbox. A single selected index, pos, decides
 * which cells are drawn checked and highlighted, and pos 0 highlights every cell. setPosition
 * updates pos and toggles that index in poslist, while chiceState toggles a flag in a four-entry
 * array; both trigger a redraw.
 */
package com.velsavo.android.parent.activity.appoin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

import java.util.ArrayList;

public class AppoinStatusAdapter extends ArrayListAdapter<String> {

	private int pos = -1;
	private ArrayList<Integer> poslist = new ArrayList<Integer>();// 位置选择
	
	private boolean[] isChice;

	public AppoinStatusAdapter(Activity activity, int pos) {
		super(activity);
		this.pos = pos;
		isChice = new boolean[4];
		for(int i=0;i<isChice.length;i++){
			isChice[i]=false;
		}
	}

	public int getPosition() {
		return pos;
	}

	/**
	 * The index is toggled in poslist by its Integer value, not removed by list index. For
	 * example, setPosition(2) adds 2, and a second setPosition(2) removes it again while pos stays
	 * 2.
	 */
	public void setPosition(int pos) {
		this.pos = pos;
		if (poslist.contains(pos))
			poslist.remove(Integer.valueOf(pos));
		else
			poslist.add(Integer.valueOf(pos));

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassesListHolder holder;
		// A view without a tag is inflated again, because the holder is needed below.
		if (convertView == null
				|| (convertView != null && convertView.getTag() == null)) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.gridview_classname_list,
					null);
			holder = new ClassesListHolder();
			holder.classes = (TextView) convertView
					.findViewById(R.id.tv_gridview_classname);
			holder.checkButton = (CheckBox) convertView
					.findViewById(R.id.cb_gridview_check);
			convertView.setTag(holder);
		} else {
			holder = (ClassesListHolder) convertView.getTag();
		}

		String item = null;
		try {
			item = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		holder.classes.setText(item);
        // With pos 0 every cell is checked and uses gridviewround1. With pos 2, only cell 2 is.
        if (pos == 0) {
        	holder.checkButton.setChecked(true);
            holder.classes.setBackgroundResource(R.drawable.gridviewround1);
		}else if(pos == position){
			holder.checkButton.setChecked(true);
            holder.classes.setBackgroundResource(R.drawable.gridviewround1);
        }else{
        	holder.checkButton.setChecked(false);
            holder.classes.setBackgroundResource(R.drawable.gridviewround);
        }
		return convertView;
	}

	public final class ClassesListHolder {
		private CheckBox checkButton;
		private TextView classes;//班级名
	}

	/**
	 * Accepts positions 0 to 3 only; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public void chiceState(int position){
		isChice[position]=!isChice[position];
		notifyDataSetChanged();
	}
	
}
