/*
 * Shows the about screen. The title comes from the "title" intent extra, and the text view shows
 * this app's installed version name after a "版本号：V" prefix.
 */
package com.velsavo.android.parent.activity.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

public class AboutActivity extends BaseActivity{

	private TextView tvVersion;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same bar style, 4, as the other screens here.
		EduBar bar = new EduBar(4, this);
		bar.setTitle(getIntent().getStringExtra("title"));
	}
	
	@Override
	public void initView() {
		tvVersion = (TextView)findViewById(R.id.tv_versioncode);
		// Uses the application context, which gives the same package name as the activity.
		tvVersion.setText("版本号：V"+getVersionName(getApplicationContext()));
	}

	@Override
	public void doRequest() {
		
	}

	@Override
	public void setView() {
		setContentView(R.layout.about_activity);
	}

	@Override
	public void setListener() {
		
	}
	/**
	 * Reads this package's PackageInfo with no extra flags. If the package is not found, it prints
	 * the trace and returns the empty string, so the label reads just "版本号：V".
	 */
	public  String getVersionName(Context context) {
	    PackageManager packageManager = context.getPackageManager();
	    PackageInfo packageInfo;
	    String versionName = "";
	    try {
	        packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
	        versionName = packageInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionName;
	}
}
