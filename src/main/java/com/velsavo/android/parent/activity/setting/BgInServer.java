/*
 * Grid screen for choosing a background image. Clicking a cell takes that entry's original image
 * address, completes it with Tools.getCommpleteAddress and passes it to CacheUtil.getPath. On
 * success the returned path is saved under the "bgpath" preference and a toast confirms it.
 * startDownload builds its own file path from the MD5 of the address and reuses an existing file
 * at once. Otherwise it downloads the file behind a progress dialog and saves the same preference
 * on success.
 */
package com.velsavo.android.parent.activity.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.adapter.SimpleGridViewAdapter;
import com.velsavo.android.parent.model.BgImageInfo;
import com.velsavo.android.parent.util.Downloader;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.tools.component.httpclient.DownloaderCallback;

import java.io.File;
import java.util.List;

public class BgInServer extends BaseActivity implements AdapterView.OnItemClickListener 
{
	private List<BgImageInfo> list;
	private GridView gdView;
	private SimpleGridViewAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new EduBar(4, this).setTitle("选择图片");
		doRequest(); 
	}

	@Override
	public void setView() {
		setContentView(R.layout.bginserver_activity);
	}

	@Override
	public void initView() {
		gdView = (GridView) findViewById(R.id.grid); 
	}

	@Override
	public void setListener() {
		gdView.setOnItemClickListener(this);
	}

	@Override
	public void doRequest() 
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		CacheUtil util = new CacheUtil();
		String url = list.get(position).getOriginal();
		util.getPath(mHttpConfig, getApplicationContext(), Tools.getCommpleteAddress(url), new DownloaderCallback() {
			
			@Override
			public void isSuccess(boolean isSuccess, String result) 
			{
				if(isSuccess)
				{
					Tools.showToast("设置成功", getApplicationContext());
					// Only a successful fetch changes the stored path; on failure nothing is shown
					// or saved.
					SharedPreUtil.setStringShared("bgpath", result,getApplicationContext());
				}
			}
		});
	}

	/**
	 * 开始下载
	 */
	private void startDownload(String url)
	{
		File file = new File(Common.IMAGEPATH);
		// mkdirs also creates any missing parent folders of the image directory.
		if (!file.exists()) {
			file.mkdirs();
		}
		StringBuilder sb = new StringBuilder();
		sb.append(file);
		sb.append(File.separator);
		// The file name depends only on the address, so a given address always maps to the same
		// file under Common.IMAGEPATH. This lets the exists check below skip repeat downloads.
		sb.append(JPushMD5.getMD5(url)+".jpg");
		
		final String filePath = sb.toString();
		File downFile = new File(filePath);
		if (downFile.exists()) {
			Tools.showToast("设置成功", getApplicationContext());
			SharedPreUtil.setStringShared("bgpath", filePath,getApplicationContext());
			return;
		}
		
		// The dialog is dismissed in both the success and the failure branch of the callback.
		final AlertDialog ad = Tools.showProgressDialog(this, "正在下载...");
		new Downloader(this, url, mHttpConfig, filePath, new DownloaderCallback() {
			
			@Override
			public void isSuccess(boolean isSuccess, String result) {
				if(isSuccess)
				{
					// runOnUiThread moves the toast, the preference write and the dialog dismissal
					// onto the main thread, where view work has to run.
					BgInServer.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() 
						{
							Tools.showToast("设置成功", getApplicationContext());
							SharedPreUtil.setStringShared("bgpath", filePath,getApplicationContext());
							ad.dismiss();
						}
					});
				}else {
					BgInServer.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Tools.showToast("下载失败请重试", getApplicationContext());
							ad.dismiss();
						}
					});
				}
			}
		}).execute();
	}
}
