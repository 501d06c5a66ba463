/*
 * Binds information articles to list rows, showing the cover image, date, content, title and a
 * count; tapping the image opens the article's address in a web view.
 */
package com.velsavo.android.parent.activity.develop;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.android.parent.activity.develop.bean.InformationInfoBean;
import com.velsavo.jujianglibs.util.MyBaseAdapter;
import com.velsavo.jujianglibs.util.StringUtil;
import com.velsavo.jujianglibs.util.UrlTools;

import java.util.List;

public class InformationAdapter extends MyBaseAdapter<InformationInfoBean> {

	private Context mContext;

	public InformationAdapter(Context context,
			List<InformationInfoBean> mList) {
		super(context, mList);
		this.mContext=context;
	}

	@Override
	public void getItemView(int position, View convertView,
			ViewHolder holder, final InformationInfoBean item) {
		// Null items are skipped, leaving the row's views as they are.
		if(item == null){
			return;
		}

		holder.setImage(R.id.iv_content, UrlTools.getCommpleteAddress(item.getCover())
				);

		String time=item.getUploadTime();
		String str=time;

		try {
			// Keeps only the text before the first space. With no space, indexOf returns -1,
			// substring throws, and the full time text is shown instead.
			str=time.substring(0, time.indexOf(" "));
		} catch (Exception e) {
			// 无法截取日期时保留原始时间
		}
		holder.setText(R.id.tv_time, str);
		holder.setText(R.id.tv_content, item.getContent());
		holder.setText(R.id.tv_title, item.getTitle());
		holder.setText(R.id.tv_click_num, item.getTop()+"");

		holder.getView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, WebViewActivity.class);
				// The address is passed through StringUtil.toJsonSpeCharacter, while the cover
				// goes to the web view as stored, not completed through UrlTools as it is for the
				// row image.
				intent.putExtra("url",StringUtil.toJsonSpeCharacter(item.getUrl()
						));
				intent.putExtra("title", item.getTitle());
				intent.putExtra("imgUrl",item.getCover());
				mContext.startActivity(intent);
				
			}
		});

	}

	@Override
	public int getItemResource() {
		return R.layout.information_item;
	}

}
