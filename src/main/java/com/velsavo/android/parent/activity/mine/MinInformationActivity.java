/*
 * Shows the current child's profile and lets the parent edit it: name, parent name, sex, relation
 * and avatar. setView builds the title bar, whose save button calls saveData. initView binds the
 * views and, when a user is logged in and a current child exists, fills them through setData,
 * which also creates updateReq. The sex and relation dialogs write their choice into updateReq.
 * The avatar path runs showPicturePicker → onActivityResult(CROP) → cropImage →
 * onActivityResult(CROP_PICTURE) → uploadUerImg, with imgFiles and photo carrying the image
 * between the steps.
 */
package com.velsavo.android.parent.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.mine.http.UpdateUserInfoReq;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.ImageTools;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.android.parent.view.Dialog;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.CheckNet;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.CustomOptions;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.util.ImageUtils;
import com.velsavo.jujianglibs.util.PermissionUtil;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;

public class MinInformationActivity extends BaseActivity{
	private View parent;
	private ImageButton headerback;
	private EditText tvName;
	private CircleImageView iv_myicon;
	private TextView tvNum;
	private TextView tvsex;
	private EditText tvTitle;
	private TextView tvClassName;
	/**
	 * Child taken from the application at start-up; if it is null, setData is skipped and the
	 * fields stay empty.
	 */
	public ChildrenInfo children;
	private TextView tvRemark;
	private TextView tvSchool;
	protected String[] mnumber;

	private RelativeLayout myIcon;
	private RelativeLayout mySex;

	/**
	 * Request codes used by onActivityResult. When cropping is requested, both camera and gallery
	 * use CROP, and the crop screen then answers with CROP_PICTURE.
	 */
	private static final int TAKE_PICTURE = 1030;// 相机
	private static final int CHOOSE_PICTURE = 231;// 相册
	private static final int CROP_PICTURE = 113;// 裁剪
	private static final int LOGINSUCCESS = 100;// 登录成功
	private static final int CROP = 222;
	/**
	 * Cropped avatar bitmap; once it is non-null, leaving the screen broadcasts it.
	 */
	private Bitmap photo;
	/**
	 * Holds the picked or captured source image; each CROP result clears it and adds exactly one
	 * file, which uploadUerImg reads at index 0.
	 */
	private List<File> imgFiles = new ArrayList<File>();
	/**
	 * Created only in setData; saveData does nothing while it is still null.
	 */
	UpdateUserInfoReq updateReq;
	@Override
	public void setView() {
		// The theme is set before setContentView so that it applies to the inflated layout.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.mininformation_activity);
		EduBar eduBar = new EduBar(9, MinInformationActivity.this);
		eduBar.setTitle("个人信息");
		eduBar.mMassage.setText("保存");
		eduBar.mMassage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
	}

	@Override
	public void initView() {
		parent=findViewById(R.id.mininformationid);
		tvsex=(TextView) findViewById(R.id.tv_minsex);
		myIcon = (RelativeLayout) findViewById(R.id.rl_myicon);
		iv_myicon=(CircleImageView) findViewById(R.id.iv_mininformation_head);
		headerback=(ImageButton) findViewById(R.id.header_back);
		tvName=(EditText) findViewById(R.id.tv_username);
		tvNum=(TextView) findViewById(R.id.tv_minnum);
		mySex = (RelativeLayout) findViewById(R.id.rl_mysex);
		tvTitle=(EditText) findViewById(R.id.tv_mintitle);
		tvClassName=(TextView) findViewById(R.id.tv_minclassname);
		tvRemark=(TextView) findViewById(R.id.tv_minremark);
		tvSchool=(TextView) findViewById(R.id.tv_minschool);
		
		headerback.setOnClickListener(new HeadBackOnclick());
		// Fields are filled only when there is both a login and a selected child.
		if(app.getLoginInfo()!=null){//已登陆
			children = app.getCurrentChildrenInfo();
			if(children!=null){
				setData();
			}
		}
	}

	private void setData() {
		updateReq=new UpdateUserInfoReq();
		// The account number comes from the saved login preferences and is null if "username" was
		// never stored.
		SharedPreferences preferences=getSharedPreferences("iwl_loginvalue", 0);
		tvName.setText(children.getName());
		tvNum.setText(preferences.getString("username", null));
		tvSchool.setText(children.getChildClazz().getSchoolName());
		tvClassName.setText(children.getChildClazz().getName());
		tvTitle.setText(app.getLoginInfo().getUserName());
		tvRemark.setText(children.getRelation());

		// Sex "1" maps to 男 and gender 1; any other value, including null, maps to 女 and 0,
		// matching the dialog indexes below.
		if(children.getSex() != null && children.getSex().equals("1")){
			tvsex.setText("男");
			updateReq.gender= 1;
		}else{
			tvsex.setText("女");
			updateReq.gender= 0;
		}
		// Common.MYBIT is set after a successful upload, so the freshly uploaded bitmap is shown
		// in place of the server photo URL.
		if(Common.MYBIT == null){
			if(children.getPhoto()!=null){
				setRoundHead(Tools.getCommpleteAddress(children.getPhoto()), iv_myicon);
			}
		}else{
			iv_myicon.setImageBitmap(ImageTools.getRoundedCornerBitmap(Common.MYBIT, 200f));
		}
	}

	@Override
	public void setListener() {
		myIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicturePicker(MinInformationActivity.this, true);
			}
		});
		tvsex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MinInformationActivity.this);
				builder.setCancelable(false);
				// Order matters: the tapped index is stored directly as gender, so 女 gives 0 and 男
				// gives 1.
				final String[] sex = {"女", "男"};
				builder.setItems(sex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateReq.gender= which;
						tvsex.setText(sex[which]);
					}
				});
				builder.show();
			}
		});
		tvRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MinInformationActivity.this);
				final String[] relations = {"爸爸", "妈妈", "爷爷", "奶奶", "亲戚"};
				builder.setCancelable(false);
				builder.setItems(relations, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The code is built from the index, e.g. 妈妈 at index 1 gives "relation002"
						// and 亲戚 at index 4 gives "relation005".
						updateReq.relationCode = "relation00" + (which + 1);
						tvRemark.setText(relations[which]);
					}
				});
				builder.show();
			}
		});
	}

	private void setRoundHead(String url, ImageView view){
		ImageLoader.getInstance().displayImage(url, view, CustomOptions.getHeadIconOptions());
	}


	// 头像选择
	private void showPicturePicker(Context context, final boolean isCrop) {
		// The camera permission is required even for the gallery option; without it the request is
		// made with code 100 and the method returns, so the user must tap again after granting it.
		if(!PermissionUtil.checkPermission(mBaseActivity, Manifest.permission.CAMERA)){
			ToastUtils.showShortMes(mBaseActivity, "请先授权相机权限");
			PermissionGen.needPermission(mBaseActivity,100,new String[]{Manifest.permission.CAMERA});
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
			int REQUEST_CODE;

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						Intent openCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						String fileName;
						// For cropping, the previous temp photo named in preferences is deleted
						// and a new millisecond-based name is stored. The name is committed before
						// the camera starts so that onActivityResult can find the file when the
						// camera returns no data.
						if (isCrop) {
							REQUEST_CODE = CROP;
							SharedPreferences temp = getSharedPreferences("temp", Context.MODE_PRIVATE);
							ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), temp.getString("tempName", ""));
							fileName = System.currentTimeMillis() + ".jpg";
							SharedPreferences.Editor edit = temp.edit();
							edit.putString("tempName", fileName);
							edit.commit();
						} else {
							REQUEST_CODE = TAKE_PICTURE;
							// Without cropping, the fixed name means each capture overwrites the
							// last one.
							fileName = "image.jpg";
						}
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
						startActivityForResult(openCameraIntent, REQUEST_CODE);
						break;
					case 1:
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						if (isCrop) {
							REQUEST_CODE = CROP;
						} else {
							REQUEST_CODE = CHOOSE_PICTURE;
						}
						// The gallery is opened with ACTION_PICK on external images; the request
						// code only decides which branch of onActivityResult handles the result.
						Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						MinInformationActivity.this.startActivityForResult(pickIntent, REQUEST_CODE);
						break;
				}
			}
		});
		builder.create().show();
	}

	// 处理拍照和相册返回的图片
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CheckNet needs its context set before isConnect is called below.
		CheckNet.mContext=MinInformationActivity.this;
		// Cancelled or failed results are ignored, leaving the state unchanged.
		if (resultCode == Activity.RESULT_OK) {

			if(requestCode==LOGINSUCCESS){
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
			}else if(requestCode==CROP){
				Uri uri;
				imgFiles.clear();
				// A gallery result carries a content URI that is resolved to a file path. A camera
				// result using EXTRA_OUTPUT usually has no data, so the file is rebuilt from the
				// stored tempName.
				if (data != null) {
					uri = data.getData();
					String path = ImageUtils.getAbsoluteImagePath(this, uri);
					File file = new File(path);
					imgFiles.add(file);
				} else {
					SharedPreferences temp = getSharedPreferences("temp", Context.MODE_PRIVATE);
					String string = temp.getString("tempName", "");
					uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), string));
					String path = uri.getPath();
					File file = new File(path);
					imgFiles.add(file);
				}
				// The same source URI is handed to the crop screen, whose result comes back as
				// CROP_PICTURE.
				cropImage(uri, CROP_PICTURE);
			}else if(requestCode==CROP_PICTURE){
				// When offline, nothing is decoded or uploaded and photo keeps its earlier value.
				if(!CheckNet.isConnect()){
					Tools.showToast("网络连接失败，请检查您的网络设置", getApplicationContext());
				}else{
					photo = null;
					// First the file at the returned URI path is decoded; if that yields nothing,
					// the bitmap is taken from the "data" extra that return-data requests.
					Uri uri = data.getData();
					if (uri != null) {
						photo = BitmapFactory.decodeFile(uri.getPath());
					}
					if (photo == null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							photo = (Bitmap) bundle.get("data");
							ByteArrayOutputStream output = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, output);
						}
					}
					// The cropped bitmap is only shown and kept locally; the upload sends the
					// source file held in imgFiles.
					iv_myicon.setImageBitmap(ImageTools.getRoundedCornerBitmap(photo, 200f));
					uploadUerImg();
				}

			}
		}
	}

	// 裁剪，结果总是以CROP_PICTURE返回
	public void cropImage(Uri uri, int requestCode) {
		// Uses the system crop action with a 1:1 aspect ratio and a 300×300 output, returned as a
		// bitmap in the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CROP_PICTURE);
	}

	@Override
	public void onBackPressed() {
		// Listeners for this action receive the new avatar before the screen closes;
		// HeadBackOnclick repeats the same steps for the header back button.
		if(photo != null){
			Intent mIntent = new Intent("com.emb.android.myself.icon");
			mIntent.putExtra("myicon", photo);
			MinInformationActivity.this.sendBroadcast(mIntent);
		}
		finish();
	}

	// 返回按钮的点击事件
	class HeadBackOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(photo != null){
				Intent mIntent = new Intent("com.emb.android.myself.icon");
				mIntent.putExtra("myicon", photo);
				MinInformationActivity.this.sendBroadcast(mIntent);
			}
			MinInformationActivity.this.finish();
		}
	}

	@Override
	public void doRequest() {
	}

	private void uploadUerImg() {
		// The progress dialog is dismissed in onUploadResponse on both success and failure.
		final Dialog customDlg=new Dialog(MinInformationActivity.this, "正在上传头像...");
		customDlg.show();
		Map<String, String> fileform = new HashMap<String, String>();
		fileform.put("childId", Common.childId);
		fileform.put("childUserId", Common.childUserId);
		fileform.put("classId", Common.classId);
		fileform.put("schoolId", Common.schoolId);
		// The relative endpoint is expanded to a full URL, and the file is sent as form field
		// "images" together with the child, class and school ids taken from Common.
		FileUploadUtil fileUploadUtil=new FileUploadUtil(MinInformationActivity.this,
				Tools.getCommpleteAddress("/ijinbu/app/parentSetting/updatePhoto"), "images",
				imgFiles.get(0),null, fileform, null);
		// 设置回调接口
		fileUploadUtil.setOnFileUploadCallBack(new FileUploadUtil.OnFileUploadCallBack() {

			@Override
			public void onUploadStart(Object arg0) {
			}

			@Override
			public void onUploadResponse(boolean isOk, List<FileInfo> infos,
										 Object result) {
				customDlg.dismiss();
				// On success, the first returned FileInfo URL becomes the user photo, the bitmap
				// is cached in Common.MYBIT, the IM profile is refreshed, and the screen finishes
				// with RESULT_OK and flag "success". Finishing here skips the back-press
				// broadcast.
				if(isOk){
					Toast.makeText(getApplicationContext(), "上传成功" , 0).show();
					Intent intent=new Intent();
					intent.putExtra("flag", "success");
					FileInfo fileInfo = infos.get(0);
					EbmApplication application = (EbmApplication) getApplication();
					LoginInfo loginInfo = application.getLoginInfo();
					loginInfo.setUserPhoto(Tools.getCommpleteAddress(fileInfo.getUrl()));
					application.setLoginInfo(loginInfo);
					Common.MYBIT=photo;
					ImHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo(loginInfo);
					setResult(Activity.RESULT_OK,intent);
					MinInformationActivity.this.finish();
				}else{
					Toast.makeText(getApplicationContext(), "上传失败" , 0).show();
				}
			}

			@Override
			public void onUploadProgress(float progress, long totalSize,
										 Object result) {
			}

			@Override
			public void onUploadFinish(Object result) {
			}
		});
		// 调用文件上传
		fileUploadUtil.upload();

	}

	private void saveData() {
		// updateReq is null when setData never ran, i.e. there was no login or no child.
		if(updateReq == null) return;
		updateReq.studentUserName = tvName.getText().toString();
		updateReq.parentUserName = tvTitle.getText().toString();
		// The account sent is the phone number from the application, not the "username" value
		// shown on screen.
		updateReq.account  = app.getUserPhoneNumber();

		new DoNetWork(this, mHttpConfig, EmptyBean.class, updateReq, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean b, Object o) {
				// A failed save shows nothing; a successful one warns that some changes take
				// effect only after the next login.
				if(b){
					ToastUtils.showLongMes(MinInformationActivity.this, "保存成功！部分修改内容下次登录生效！");
				}
			}
		}).request();
	}
}
