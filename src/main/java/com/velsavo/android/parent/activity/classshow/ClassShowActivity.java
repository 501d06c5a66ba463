/*
 * Hosts two child activities on one screen and swaps which one fills the container as the two
 * segmented radio buttons are checked. initView finds the views, wires the listeners through
 * setListener, then checks the left button, which fires its listener and loads TodayShowActivity.
 * Each child is started through the local activity manager under a fixed id with
 * FLAG_ACTIVITY_SINGLE_TOP, and its decor view is placed in the container.
 */
package com.velsavo.android.parent.activity.classshow;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.widget.SegmentedGroup;

public class ClassShowActivity extends ActivityGroup{
	
	private SegmentedGroup groupButton;
	private RadioButton todayShow;
	private RadioButton historyShow;
	private LinearLayout container;
	private ImageView mBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		setContentView(R.layout.class_show_activity);
		initView();
	}
	
	public void initView(){
		groupButton=(SegmentedGroup) findViewById(R.id.sg_head_select);
		todayShow=(RadioButton) findViewById(R.id.button_left);
		historyShow=(RadioButton) findViewById(R.id.button_right);
		mBack=(ImageView) findViewById(R.id.ib_header_back);
		container=(LinearLayout) findViewById(R.id.container);
		// Listeners must be set before the setChecked call below; otherwise checking the left
		// button fires nothing and the container stays empty at start.
		setListener();
		
		todayShow.setText("今日表现");
		historyShow.setText("历史表现");
		todayShow.setChecked(true);
		
	}
	
	public void setListener(){
		
		todayShow.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Fires for both buttons on every switch; only the newly checked one swaps
				// content, and the unchecked one does nothing.
				if (arg1) {
					// Removes the other child's view first so only one child is shown at a time.
					container.removeAllViews();
					container.addView(getLocalActivityManager()
							.startActivity("todayBtn",
									new Intent(ClassShowActivity.this, TodayShowActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
							.getDecorView());
				}
			}

		});
		
		historyShow.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					container.removeAllViews();
					container.addView(getLocalActivityManager()
							.startActivity("historyBtn",
									new Intent(ClassShowActivity.this, HistoryShowActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
							.getDecorView());
				}
			}

		});
		
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	}
	

}
