/*
 * Shows a list of ModuleBean items as selectable cells and keeps a position-to-checked map that
 * starts from each item's isOpen flag, where "1" means checked. configCheckMap rebuilds that map
 * from the data and sets the external select-all CheckBox. getView reads the map to choose pressed
 * or normal styling. getCheckMap hands out the live map, not a copy.
 */
package com.velsavo.android.parent.activity.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.setting.bean.ModuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MultiselectNewAdapter extends BaseAdapter {

	/**
	 * The constructor's datas must be non-null, because configCheckMap calls datas.size() straight
	 * away.
	 */
	private Context context = null;
	private List<ModuleBean> datas = null;
	private Map<Integer, Boolean> isCheckMap =new HashMap<Integer, Boolean>();
	private CheckBox checkBox;

	public MultiselectNewAdapter(Context context,List<ModuleBean> datas,CheckBox checkBox) {
		this.datas = datas;
		this.context = context;
		this.checkBox = checkBox;
		configCheckMap();
	}

	/**
	 * Runs from the constructor; calling it again rebuilds the map from the current data and
	 * resets the select-all box.
	 */
	public void configCheckMap() {
		// Clearing first removes entries for positions that no longer exist after the data
		// shrinks.
		isCheckMap.clear();
		for (int i = 0; i < datas.size(); i++) {
			if ("1".equals(datas.get(i).getIsOpen())) {
				isCheckMap.put(i, true);
			} else {
				isCheckMap.put(i, false);
			}
		}
		int k=0;
		// k counts the current run of consecutive checked items and drops to 0 at any unchecked
		// one. For example [true, false, true] ends with k=1, so k equals the size only when every
		// item is checked.
		for (int i = 0; i < isCheckMap.size(); i++) {
			if (isCheckMap.get(i)) {
				k++;
			}else{
				k=0;
			}
		}
		// The k>0 test keeps the select-all box unchecked for an empty list.
		if (k==datas.size() && k>0) {
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);	
		}
	}

	@Override
	public int getCount() {
		return null == datas ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup layout = null;
		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.grid_message_item2, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}
		
		ModuleBean item = datas.get(position);
		TextView tvName = (TextView) layout.findViewById(R.id.gridview_item);
		tvName.setText(item.getName());
		// A position with no map entry, for instance one added to datas after the last
		// configCheckMap, is stored as unchecked.
		if (null==isCheckMap.get(position)) {
			isCheckMap.put(position, false);
		}
		if (isCheckMap.get(position)) {
			tvName.setTextColor(Color.WHITE);
			tvName.setBackgroundResource(R.drawable.attendance_grade_gridview_item_bg_press);
		}else{
			tvName.setTextColor(context.getResources().getColorStateList(R.color.attendance_grade_item_textcolor_selector));
			tvName.setBackgroundResource(R.drawable.attendance_grade_gridview_item_selection);
		}
		// A new holder is made on every call and stored as the row's tag with only the title set.
		ViewHolder hoderv = new ViewHolder();
		hoderv.tvTitle = tvName;
		layout.setTag(hoderv);
		return layout;
	}
	/**
	 * 返回checkmap
	 * @return
	 */
	public Map<Integer, Boolean> getCheckMap(){
		return isCheckMap;
	}
	
	/**
	 * 返回数据
	 * @return
	 */
	public List<ModuleBean> getDatas(){
		return datas;
	}

	public static class ViewHolder {
		public TextView tvTitle = null;
		public Object data = null;
	}
}
