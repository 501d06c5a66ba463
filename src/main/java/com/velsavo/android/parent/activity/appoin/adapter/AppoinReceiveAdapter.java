/*
 * Binds received appointment records to list rows. Each row's status label, colour and badge come
 * from the record's status code, and the row also shows the avatar, teacher name, times and
 * content. Tapping a row starts AppoinReceiveInformationActivity with request code 10041, so the
 * result returns to the hosting activity. The QR icon appears only for codes 2 and 3, and tapping
 * it hands the record id, as a string, to the listener registered through
 * setAppointQrcodeClickListener.
 */
package com.velsavo.android.parent.activity.appoin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.AppoinReceiveInformationActivity;
import com.velsavo.android.parent.activity.appoin.model.AppoinReceiveInfo;
import com.velsavo.android.parent.activity.appoin.utils.AppointQrcodeClickListener;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppoinReceiveAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference, not copied. It must be non-null before the list calls getCount, and
	 * setList swaps it wholesale.
	 */
	private ArrayList<AppoinReceiveInfo> mList;
	/**
	 * Null until setAppointQrcodeClickListener is called, and QR taps do nothing while it is null.
	 * The handlers read it at tap time, so a late registration still applies to rows already
	 * bound.
	 */
	private AppointQrcodeClickListener listener;
    private final int DEFAULT_ICON=R.drawable.default_head_icon;
    private DisplayImageOptions mDefaultOptions;
	
	public AppoinReceiveAdapter(Activity activity, ArrayList<AppoinReceiveInfo> mList) {
		this.activity = activity;
		this.mList = mList;
        // Shared by every row: avatars are cached in memory and on disk, and the default head icon
        // is shown for an empty address or a failed load.
        mDefaultOptions=new DisplayImageOptions
                .Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(DEFAULT_ICON)
                .showImageOnFail(DEFAULT_ICON).build();
	}
	
	/**
	 * Redraws the visible rows against the new list; row click handlers index into whichever list
	 * is current when they fire.
	 */
	public void setList(ArrayList<AppoinReceiveInfo> mList){
		this.mList=mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder =null;
        // Only a fresh row is inflated and has its views looked up. A recycled row reuses the
        // Holder in its tag, so every view below has to be set again on each bind.
        if(convertView==null){
            convertView= LayoutInflater.from(activity).inflate(R.layout.appoinmanage_item, parent,false);
            holder=new Holder();
            holder.background = (TextView)convertView.findViewById(R.id.tv_appoin_background);
            holder.status=(TextView) convertView.findViewById(R.id.tv_itemappoin_status);
            holder.relation=(TextView) convertView.findViewById(R.id.tv_appoin_relation);
            holder.appoinTime=(TextView) convertView.findViewById(R.id.tv_itemappoin_time);
            holder.appoinTheme=(TextView) convertView.findViewById(R.id.tv_itemappoin_theme);
            holder.heard=(CircleImageView) convertView.findViewById(R.id.iv_appoin_head);
            holder.createTime=(TextView) convertView.findViewById(R.id.tv_itemsendtime);
            holder.qrcode = (ImageView)convertView.findViewById(R.id.iv_qrcode);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        // Hidden first because a recycled row may come from a code 2 or 3 row; only those two
        // branches show it again.
        holder.qrcode.setVisibility(View.GONE);
        final AppoinReceiveInfo info = mList.get(position);
        // Codes 2 and 3 share the success colour and the appoin_round2 badge, and they are the
        // only codes that show the QR icon. Codes 4 and 5 share the fail colour and appoin_round4.
        // For example, code 5 gives the fail colour, appoin_round4 and a hidden QR icon.
        if(info.getCurStatus()==1){
			holder.status.setText("待接受");
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_wait_accept_text));
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round1));
		}else if(info.getCurStatus() == 2){
			holder.qrcode.setVisibility(View.VISIBLE);
			holder.status.setText("预约中");
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_success_text));
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round2));
		}else if(info.getCurStatus()== 6){
			holder.status.setText("已取消");
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_cancel_text));
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round3));
		}else if(info.getCurStatus()== 4){
			holder.status.setText("预约失败");
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_fail_text));
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round4));
		}else if(info.getCurStatus()== 3){
            holder.qrcode.setVisibility(View.VISIBLE);
			holder.status.setText("预约成功");
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_success_text));
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round2));
		}else if(info.getCurStatus()== 5){
			holder.status.setText("已拒绝");
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_fail_text));
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round4));
		}
		
		// Tools.getCommpleteAddress turns the photo path into a full address. mDefaultOptions
		// supplies the default head icon when that address is empty or fails to load.
		ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(Tools.getCommpleteAddress(info.getPhoto())), holder.heard, mDefaultOptions);
		holder.relation.setText(info.getOwnerUserName()+"老师");
		holder.appoinTime.setText(info.getApppointTime());
		holder.appoinTheme.setText(info.getContent());
		holder.createTime.setText(info.getCreateTime());
		
		// A fresh handler is attached on each bind, so the position it carries matches the record
		// shown now and not the one this recycled view showed before.
		convertView.setOnClickListener(new itemOnclick(position));
        holder.qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQrCodeClick(String.valueOf(info.getId()));
                }
            }
        });
		return convertView;
	}
	
	class Holder {
        public TextView background;
		public TextView status;
		public TextView relation;
		public TextView appoinTime;
		public TextView appoinTheme;
		public CircleImageView heard;
		public TextView createTime;
        public ImageView qrcode;
	}
	
	/**
	 * Sends the appointment id, target user id and auId as strings, made by concatenating each
	 * value with an empty string. They are read from mList at the captured position when the row
	 * is tapped.
	 */
	class itemOnclick implements View.OnClickListener {

		private int position;

		public itemOnclick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			String appoinId = ""+mList.get(position).getAppointmentId();
			String toUserId = ""+mList.get(position).getToUserId();
			String auId = ""+mList.get(position).getAuId();
			intent.putExtra("appoinId", appoinId);
			intent.putExtra("toUserId", toUserId);
			intent.putExtra("auId", auId);
			intent.setClass(activity, AppoinReceiveInformationActivity.class);
			activity.startActivityForResult(intent, 10041);
		}
	}

    public void setAppointQrcodeClickListener(AppointQrcodeClickListener listener) {
        this.listener = listener;
    }
}
