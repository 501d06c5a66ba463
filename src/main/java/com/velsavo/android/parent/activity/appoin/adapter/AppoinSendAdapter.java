/*
 * Binds appointment requests the user has sent to list rows. The status label, colour and badge
 * come from the status code and, for status 0, from whether an expiry time is set. Avatar and
 * teacher name come from the first entry of the record's appointment users. Tapping a row opens
 * AppoinSendInformationActivity with the record id and the status seen at bind time. The QR icon,
 * shown for codes 2 and 3, passes the record id to the registered listener.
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
import com.velsavo.android.parent.activity.appoin.AppoinSendInformationActivity;
import com.velsavo.android.parent.activity.appoin.model.AppoinSendInfo;
import com.velsavo.android.parent.activity.appoin.utils.AppointQrcodeClickListener;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppoinSendAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<AppoinSendInfo> mList;
    /**
     * Null until setAppointQrcodeClickListener is called. QR taps are ignored until then, because
     * the field is checked at tap time.
     */
    private AppointQrcodeClickListener listener;
    private final int DEFAULT_ICON=R.drawable.default_head_icon;
    /**
     * Caches avatars in memory and on disk, and falls back to the default head icon for an empty
     * address or a failed load.
     */
    private DisplayImageOptions mDefaultOptions;
	
	public AppoinSendAdapter(Activity activity, ArrayList<AppoinSendInfo> mList) {
		this.activity = activity;
		this.mList = mList;
        mDefaultOptions=new DisplayImageOptions
                .Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(DEFAULT_ICON)
                .showImageOnFail(DEFAULT_ICON).build();
	}
	
	/**
	 * Keeps the given list by reference and redraws; row handlers read records from the list that
	 * is current at tap time.
	 */
	public void setList(ArrayList<AppoinSendInfo> mList){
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
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder =null;
        // Views are looked up only when a row is first inflated. Recycled rows reuse the tagged
        // Holder, which is why each bind sets every view below again.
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
        // Reset before the status branches, since a recycled view may still show the icon from a
        // code 2 or 3 row.
        holder.qrcode.setVisibility(View.GONE);
        final AppoinSendInfo info = mList.get(position);
        if (info.getStatus() == 0) {
            // Status 0 splits on the expiry time. A value of 0 shows the unpublished label and any
            // other value shows the expired label; both use the cancel colour and appoin_round3.
            if(info.getExpireAppointTime() == 0){
            	holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_cancel_text));
            	holder.status.setText("未发布");
            	holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round3));
            }else {
            	holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_cancel_text));
            	holder.status.setText("已失效");
            	holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round3));
			}
        }else if (info.getStatus() == 1) {
            holder.status.setText("待接受");
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_wait_accept_text));
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round1));
        }else if(info.getStatus() == 2){//预约中
			holder.status.setText("预约中");
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_success_text));
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round2));
			holder.qrcode.setVisibility(View.VISIBLE);
		}else if(info.getStatus() == 3){//预约成功
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_success_text));
			holder.status.setText("预约成功");
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round2));
			holder.qrcode.setVisibility(View.VISIBLE);
		}else if(info.getStatus() == 4){//预约失败
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_fail_text));
			holder.status.setText("预约失败");
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round4));
		}else if(info.getStatus() == 6 || info.getStatus() == 5){//已取消
			holder.status.setTextColor(activity.getResources().getColor(R.color.appoin_cancel_text));
			holder.status.setText("已取消");
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.appoin_round3));
		}
        
        // Only the first appointment user is shown; a null or empty list takes the else branch.
        if(info.getAppointmentUsers()!= null && info.getAppointmentUsers().size()!= 0){
        	ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(Tools.getCommpleteAddress(info.getAppointmentUsers().get(0).getPhoto())), holder.heard, mDefaultOptions);
        	holder.relation.setText(info.getAppointmentUsers().get(0).getToName()+"老师");
        }else {
        	// Loading an empty address still goes through mDefaultOptions, which shows the default
        	// icon. The name is cleared as well, so a recycled row does not keep the previous
        	// record's avatar or teacher.
        	ImageLoader.getInstance().displayImage("", holder.heard, mDefaultOptions);
        	holder.relation.setText("");
		}
        holder.appoinTime.setText(info.getApppointTime());
        holder.appoinTheme.setText(info.getContent());
        holder.createTime.setText(info.getCreateTime());
		
		// The status is captured now and travels with the handler, while the id is read from mList
		// when the row is tapped.
		convertView.setOnClickListener(new itemOnclick(position,info.getStatus()));

        holder.qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // info is the record bound in this call, captured as final, so the tap reports
                    // that record's id.
                    listener.onQrCodeClick(info.getId());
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
	
	class itemOnclick implements View.OnClickListener {

		private int position;
		private int status;

		public itemOnclick(int position,int status) {
			this.position = position;
			this.status = status;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("auId", mList.get(position).getId());
			intent.putExtra("status", status);
			intent.setClass(activity, AppoinSendInformationActivity.class);
			// Request code 10051 identifies this screen's result in the hosting activity's
			// onActivityResult.
			activity.startActivityForResult(intent, 10051);
		}
	}

    public void setAppointQrcodeClickListener(AppointQrcodeClickListener listener) {
        this.listener = listener;
    }
}
