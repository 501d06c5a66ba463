/*
 * Each grid cell shows one background picture's thumbnail. The thumbnail path is made into a full
 * address with Tools.getCommpleteAddress and set on the cell's image view through the
 * MyBaseAdapter holder.
 */
package com.velsavo.android.parent.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.model.BgImageInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

/**
 * The background pictures offered by the server, one thumbnail a cell.
 */
public class SimpleGridViewAdapter extends MyBaseAdapter<BgImageInfo> {

	public SimpleGridViewAdapter(Context context, List<BgImageInfo> list) {
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_bg_image;
	}

	@Override
	public void getItemView(int position, View convertView, ViewHolder holder, BgImageInfo item) {
		holder.setImage(R.id.iv_bg_image, Tools.getCommpleteAddress(item.getThumbnail()));
	}
}
