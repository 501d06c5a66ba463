/*
 * Builds the app's custom dialogs: a bottom three-item menu, a household-type confirmation, a
 * bottom list of performance types and a centred association prompt. Each method inflates its own
 * layout, wires buttons that dismiss the dialog and sometimes start an activity, and sets window
 * gravity. Every method except ShowBottomDialog calls show() before returning. One shared instance
 * is kept in a static field.
 */
package com.velsavo.android.parent.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.mine.InviteTeacherActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.ChooseSchoolActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.MainLandHouseHoldActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.NonMainLandHouseHoldActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.adapter.TypePerformanceAdapter;

public class DialogUtils {
	private static DialogUtils utils;

	/**
	 * Every construction overwrites the static field, so getInstance returns whichever instance
	 * was created last.
	 */
	public DialogUtils() {
		utils = this;
	}

	/**
	 * Lazily creates an instance on first use; both branches return the same field.
	 */
	public static DialogUtils getInstance() {
		if (utils == null) {
			utils = new DialogUtils();
		} else {
			return utils;
		}

		return utils;
	}

	/**
	 * Returns the dialog without showing it, so the caller must call show().
	 */
	public Dialog ShowBottomDialog(Context context) {
		final Dialog dialog = new Dialog(context, R.style.DialogTheme);
		 dialog.setContentView(View.inflate(context, R.layout.dialog_custom_layout, null));

		 Window window = dialog.getWindow();
		 window.setGravity(Gravity.BOTTOM);
		 // 设置显示动画
		 window.setWindowAnimations(R.style.main_menu_animStyle);
		 // 保证按钮可以水平满屏
		 window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
		 
		 // All three rows only dismiss the dialog; none starts any further action.
		 dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialog.dismiss();
			}
		});
		 
		 dialog.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialog.dismiss();
			}
		});
		 
		 dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					dialog.dismiss();
				}
			});
		return dialog;
	}
	
	

	@SuppressLint("InflateParams")
	public  Dialog HouseHoldChooseDialog(final Context context, String householdType,
			final String chooseType) {
		final Dialog dialog = new Dialog(context, R.style.dialog_theme);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_choose_house_hold_layout, null);

		layout.setLayoutParams(params);

		TextView msg1 = (TextView) layout.findViewById(R.id.dialog_msg1);
		TextView msg2 = (TextView) layout.findViewById(R.id.dialog_msg2);
		StringBuffer   bufferMsg1 = new StringBuffer();
		bufferMsg1.append(context.getString(R.string.household_label_warnning1));
		
		// Codes "0" to "3" append the mainland, hongkong_and_macao, taiwan and foreign labels. Any
		// other code appends nothing, leaving only the warning prefix. householdType and
		// chooseType must be non-null, since equals is called on them.
		if(householdType.equals("0")){
			
			bufferMsg1.append(context.getString(R.string.mainland_household_label));
		}else if(householdType.equals("1")){
			
			bufferMsg1.append(context.getString(R.string.hongkong_and_macao_household_label));
		}else if(householdType.equals("2")){
			
			bufferMsg1.append(context.getString(R.string.taiwan_household_label));
		}else if(householdType.equals("3")){
			
			bufferMsg1.append(context.getString(R.string.foreign_household_label));
		}
		
		msg1.setText(bufferMsg1.toString());
		
		
		StringBuffer   bufferMsg2 = new StringBuffer();
		bufferMsg2.append(context.getString(R.string.household_label_warnning2));
		
		if(chooseType.equals("0")){
			
			bufferMsg2.append(context.getString(R.string.mainland_household_label));
		}else if(chooseType.equals("1")){
			
			bufferMsg2.append(context.getString(R.string.hongkong_and_macao_household_label));
		}else if(chooseType.equals("2")){
			
			bufferMsg2.append(context.getString(R.string.taiwan_household_label));
		}else if(chooseType.equals("3")){
			
			bufferMsg2.append(context.getString(R.string.foreign_household_label));
		}
		
		msg2.setText(bufferMsg2.toString());

		Button cancelBtn = (Button) layout.findViewById(R.id.choose_cancel);
		Button btnOk = (Button) layout.findViewById(R.id.choose_ok);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Code "0" opens MainLandHouseHoldActivity with no extras. Codes "1" to "3" open
				// NonMainLandHouseHoldActivity with the same code as the "type" extra, e.g. "2"
				// sends type "2". Any other code starts nothing, and the dialog closes in every
				// case.
				if (chooseType.equals("0")) {
					intent.setClass(context, MainLandHouseHoldActivity.class);
					context.startActivity(intent);

				} else if( chooseType.equals("1")){
					intent.setClass(context, NonMainLandHouseHoldActivity.class);
					
					intent.putExtra("type", "1");
					
					context.startActivity(intent);

				}else if( chooseType.equals("2")){
					
					intent.setClass(context, NonMainLandHouseHoldActivity.class);
					
					intent.putExtra("type", "2");
					
					
					context.startActivity(intent);

				}else if( chooseType.equals("3")){
					
					intent.setClass(context, NonMainLandHouseHoldActivity.class);
					
					intent.putExtra("type", "3");
					
					
					context.startActivity(intent);
					
				}
				
				dialog.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});
		
		// The gravity is written into the window attributes and applied through
		// onWindowAttributesChanged. Outside taps are then turned off, so only the two buttons
		// close this dialog.
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(layout);

		dialog.show();
		return dialog;

	}

	public  Dialog AddOutSidePerfermanceDialog(Context context) {
		final Dialog dialog = new Dialog(context, R.style.dialog_theme);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_choose_perfermance_type_layout, null);
		
		layout.setLayoutParams(params);
		ListView listView = (ListView) layout.findViewById(R.id.lv_choose_type);
		// The adapter receives null as its second argument and this dialog as its third.
		TypePerformanceAdapter typePerformanceAdapter = new TypePerformanceAdapter(context, null, dialog);
		listView.setAdapter(typePerformanceAdapter);
		
		
		// Bottom gravity is applied the same way as in the other dialogs, but here outside taps do
		// close the dialog.
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		// The width is forced after setContentView and before show. The context must be a
		// BaseActivity, because setWidthFull casts it.
		setWidthFull(context,dialog,false);
		dialog.show();
		
		return dialog;

	}// 课外表现

	public  Dialog AssociateMsgDialog(Context context,final int type) {
		final Dialog dialog = new Dialog(context, R.style.dialog_theme_transparents);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.dialog_associate_child_layout, null);
		
		layout.setLayoutParams(params);
		TextView msg = (TextView) layout.findViewById(R.id.tv_dialog_associate_msg);
		TextView shape = (TextView) layout.findViewById(R.id.tv_dialog_to_associate);
		ImageButton closeBtn = (ImageButton) layout.findViewById(R.id.ib_dialog_cancel);
		
		// Types 1, 2 and 3 choose the message and action texts; any other value keeps the layout's
		// own texts.
		if(type==1){
			msg.setText(R.string.associate_child_msg);
			shape.setText(R.string.confirm_label);
		}else if(type==2){
			msg.setText(R.string.associate_school_msg);
			shape.setText(R.string.associate_school_label);
		}else if(type==3){
			msg.setText(R.string.to_apply_msg);
			shape.setText(R.string.to_apply_label);
		}
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		shape.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Type 1 only closes the dialog. Type 2 opens ChooseSchoolActivity with type "1",
				// and type 3 opens InviteTeacherActivity. Every path then dismisses, including
				// unknown types.
				if(type==1){
					
					dialog.dismiss();
				
				}else if(type==2){
					
					Intent intent = new Intent(context,ChooseSchoolActivity.class);
					intent.putExtra("type", "1");
					context.startActivity(intent);
					
				}else if(type == 3){
					
					Intent intent = new Intent(context,InviteTeacherActivity.class);
					context.startActivity(intent);
					
				}
				dialog.dismiss();
			}
		});
		
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		 wl.gravity = Gravity.CENTER;
		 dialog.onWindowAttributesChanged(wl);
		 dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	/**
	 * Copies the default display's pixel width into the window attributes, and its height too only
	 * when isHeightFull is true; setAttributes applies the change. A context that is not a
	 * BaseActivity throws ClassCastException at the cast.
	 */
	private void setWidthFull(Context context,Dialog dialog,boolean isHeightFull){
		Display d = ((BaseActivity)context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth(); 
		if(isHeightFull){
			p.height = d.getHeight();
		}
		dialog.getWindow().setAttributes(p);
	}
}
