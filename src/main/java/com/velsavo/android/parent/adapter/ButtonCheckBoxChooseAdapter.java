/*
 * Lists strings, showing a mark image on each item that appears in a comma-separated selection
 * string given at construction. Each getView call splits that string again and compares every
 * token with the row's text.
 */
package com.velsavo.android.parent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;

import java.util.ArrayList;

public class ButtonCheckBoxChooseAdapter extends BaseAdapter {
	ArrayList<String> mList;
	Activity context;
	/**
	 * A comma-separated list of selected items. It must be non-null, because getView calls split
	 * on it.
	 */
	private String defauleString;
	public ButtonCheckBoxChooseAdapter(Activity context,
			ArrayList<String> mList,String string) {
		this.context = context;
		this.mList = mList;
		this.defauleString=string;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read mList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holer;
		if (convertView == null) {
			holer = new Holder();
			// Inflated without a parent, so layout parameters from the item's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.control_checkbox_item, null);
			holer.text = (TextView) convertView.findViewById(R.id.tv_text);
			holer.checkBox = (ImageView) convertView.findViewById(R.id.cbk_isselect);
			convertView.setTag(holer);
		} else {
			holer = (Holder) convertView.getTag();
		}
		boolean hasString=false;
		// Matching uses exact equality with no trimming. "math,art" marks the row "art", but
		// "math, art" yields the token " art", which does not match.
		String[] stringArr=defauleString.split(",");
		if (stringArr!=null&&stringArr.length>0) {
			for(int i=0;i<stringArr.length;i++){
				if(stringArr[i].equals(mList.get(position))){
					hasString=true;
				}
			}
		}
		holer.text.setText(mList.get(position));
		if (hasString) {
			holer.checkBox.setVisibility(View.VISIBLE);
		}else{
			holer.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	class Holder {
		TextView text;
		ImageView checkBox;
	}

}
