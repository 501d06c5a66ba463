/*
 * Settings screen that offers three rows for picking a background: from the server, from the photo
 * library or from the camera. setView inflates the layout and titles the bar, initView finds the
 * three rows, and setListener gives each row a click listener. initView must therefore run before
 * setListener.
 */
package com.velsavo.android.parent.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

public class ChangeBackgroundActivity extends BaseActivity 
{
	private RelativeLayout mServer;
	private RelativeLayout mPhoto;
	private RelativeLayout mCamera;
	
	@Override
	public void setView() {
		setContentView(R.layout.change_background_activity);
		// The title comes from a string resource, so it follows the app's locale.
		new EduBar(4, this).setTitle(getString(R.string.change_bg));
	}

	@Override
	public void initView() {
		mServer = (RelativeLayout) findViewById(R.id.choose_from_server);
		mPhoto = (RelativeLayout) findViewById(R.id.choose_from_photo);
		mCamera = (RelativeLayout) findViewById(R.id.choose_from_camera);
	}

	@Override
	public void setListener() 
	{
		/**
		 * 从服务器上选取图片
		 */
		mServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			}
		});
		
		/**
		 * 从手机上选取照片
		 */
		mPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
			}
		});
		
		/**
		 * 拍照
		 */
		mCamera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	@Override
	public void doRequest() {
		
	}

}
