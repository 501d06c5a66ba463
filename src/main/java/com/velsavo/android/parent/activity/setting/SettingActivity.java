/*
 * Runs the parent app's settings screen: onCreate inflates the layout, looks up each clickable
 * row, then attaches click handlers that either open another screen or do the work in place. Work
 * done here includes logging out (push alias and push service, IM session, then toLogin), clearing
 * cached contacts and the cache behind a progress dialog kept up for at least three seconds,
 * checking for an update, and choosing a background image whose location is saved under the shared
 * key "bgpath". The fileName field is shared between the camera launch and onActivityResult, so
 * the result handler reads the same path the camera was told to write to.
 */
package com.velsavo.android.parent.activity.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.mine.AboutActivity;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.util.BindMobilePhoneDialog;
import com.velsavo.android.parent.util.Downloader;
import com.velsavo.android.parent.util.ImageTools;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.callback.CacheClearCallback;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.update.JujiangUpdate;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.domain.ImGroup;
import com.hyphenate.easeui.domain.ImPerson;
import com.tools.component.httpclient.DownloadProgessListener;
import com.tools.component.httpclient.DownloaderCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Set;

public class SettingActivity extends BaseActivity {
    /**
     * Row views, all assigned in initView and given click handlers in setListener.
     */
    private RelativeLayout checkUpdate, exit, mAbout, mHelpCenter, mMessage, bgchange, help_feedb;
    private RelativeLayout mChangePW; // 修改密码
    private RelativeLayout clear;
    private RelativeLayout rlProtocol;
    /**
     * Logout progress dialog, kept as a field so onDestroy can dismiss it; it stays null until
     * doExit runs.
     */
    private ProgressDialog pd;
    private static final int LOGINSUCCESS = 100;
    /**
     * Request code for a camera shot used directly as the background, handled in onActivityResult.
     */
    private static final int TAKE_PICTURE = 10000;

    private static final int RESULT_CAPTURE_IMAGE = 111;// 拍照
    private static final int SELECT_PICTURE = 112;// 选择照片
    private static final int CROP_PICTURE = 113;// 截取照片
    /**
     * Request code used for camera and gallery when the picker is opened with crop set to true.
     */
    private static final int CROP = 222;// 截图
    /**
     * Request code for a gallery pick whose returned content URI is stored as the background.
     */
    private static final int CHOOSE_PICTURE = 231; // 选择图片

    /**
     * Camera output file name under the external storage root. It is used as is when not cropping,
     * replaced by a timestamped name in crop mode, and read back in onActivityResult.
     */
    private String fileName = "embbg.jpg";

    private String uploadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView's findViewById calls need the layout inflated by setView, and
        // setListener needs the fields that initView fills.
        setView();
        initView();
        setListener();
        initReceiver();
    }

    @Override
    public void doRequest() {
    }

    @Override
    public void setView() {
        setContentView(R.layout.setting_activity);
    }

    @Override
    public void setListener() {
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doExit();
            }
        });
        checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        help_feedb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), HelpFeedbActivity.class);
                startActivity(intent);
            }
        });
        mChangePW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the password change needs a bound phone: both the login info flag and a
                // number that passes Tools.isMobileNO must hold. Otherwise a cancelable dialog
                // offers to show BindMobilePhoneDialog.
                if (app.getLoginInfo().isBindMoblie() && Tools.isMobileNO(app.getUserPhoneNumber())) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), ChangePWActivity.class);
                    startActivity(intent);
                }else{
                    new AlertDialog(SettingActivity.this).builder().setMsg("您的账号还未绑定手机号，请绑定手机号以便修改密码").setCancelable(true).setPositiveButton("开始绑定", new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            new BindMobilePhoneDialog().show(getFragmentManager(), "bindmobile");
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }
        });

        rlProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The privacy page is an absolute URL built on Common.REAL_IP.
                String url = Common.REAL_IP + "/ijinbu/resources/policy/familyPolicy.html";
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", url);
                intent.putExtra("imgUrl", "");
                startActivity(intent);
            }
        });

        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MessageSettingActivity.class);
                startActivity(intent);
            }
        });
        mHelpCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", getString(R.string.help_center));
                intent.putExtra("url", "/helpCenter_index.action?type=2");
                // The library's WebViewActivity, as imported; it puts the server address before
                // this relative path.
                intent.setClass(getApplicationContext(), com.velsavo.jujianglibs.activity.WebViewActivity.class);
                startActivity(intent);
            }
        });
        mAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", getString(R.string.setting_about));
                intent.setClass(getApplicationContext(), AboutActivity.class);
                startActivity(intent);
            }
        });

        bgchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // crop is false here, so a camera result returns as TAKE_PICTURE using the current
                // fileName, and a gallery result returns as CHOOSE_PICTURE.
                showPicturePicker(SettingActivity.this, false);
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is shown before any work starts and is dismissed only from the cache
                // callback.
                final android.app.AlertDialog ad = Tools.showProgressDialog(SettingActivity.this, "正在清除缓存");
                ad.show();
                // In-memory contact group data is reset first, then the ImGroup and ImPerson
                // tables are dropped. A failed drop is only logged, so the cache clear still runs.
                ImHelper.getInstance().setContactGroupData(null);
                try {
                    EbmApplication.getInstance().getDbManager().dropTable(ImGroup.class);
                    EbmApplication.getInstance().getDbManager().dropTable(ImPerson.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Start time, used to hold the dialog for a minimum time.
                final long time = System.currentTimeMillis();
                CacheUtil.clearCache(new CacheClearCallback() {

                    @Override
                    public void clearResult(boolean isSuccess, String arg1) {
                        // Keeps the dialog up for at least 3000 ms. If the clear finishes after
                        // 1200 ms, the callback sleeps another 1800 ms before dismissing. The
                        // sleep blocks whichever thread calls clearResult, and isSuccess is not
                        // checked, so the dialog closes either way.
                        if (System.currentTimeMillis() - time < 3000) {
                            try {
                                Thread.sleep(3000 - (System.currentTimeMillis() - time));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Dismissal is posted to the UI thread, because views may only be touched
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad.dismiss();
                            }

                        });
                    }
                });
            }
        });
    }

    /**
     * Logout order: set the logout flag in shared preferences, replace the push alias with an
     * empty one, clear Common.MYBIT, stop push, show a dialog, then log out of IM. The success and
     * error callbacks both dismiss the dialog and call toLogin, so the user leaves this screen
     * even when the IM logout fails.
     */
    private void doExit() {
        SharedPreUtil.setBooleanShared("flag_logout", true, this);
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
            }
        });
        com.velsavo.android.parent.Common.MYBIT = null;
        JPushInterface.stopPush(this);
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage(getResources().getString(R.string.Are_logged_out));
        // Outside taps do not close the dialog while the logout is running.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        ImHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Cached contact group data is reset only on the success path.
                ImHelper.getInstance().setContactGroupData(null);
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                    }
                });
                // toLogin is called from the callback thread itself, not inside runOnUiThread.
                toLogin();
            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }

            @Override
            public void onError(int a, String b) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                    }
                });
                toLogin();
            }
        });
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed here so its window is
        // not left attached.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        rlProtocol = (RelativeLayout) findViewById(R.id.rl_protocol);
        exit = (RelativeLayout) findViewById(R.id.exits);
        help_feedb = (RelativeLayout) findViewById(R.id.help_feedb);
        mChangePW = (RelativeLayout) findViewById(R.id.change_password);
        mMessage = (RelativeLayout) findViewById(R.id.message_notification);
        mHelpCenter = (RelativeLayout) findViewById(R.id.help);
        mAbout = (RelativeLayout) findViewById(R.id.about);
        clear = (RelativeLayout) findViewById(R.id.clear);
        checkUpdate = (RelativeLayout) findViewById(R.id.version_update);
        bgchange = (RelativeLayout) findViewById(R.id.bgchange);

        EduBar bar = new EduBar(4, this);
        bar.setTitle(getString(R.string.setting));

        ((RelativeLayout) findViewById(R.id.rl_permission)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The permission row is wired here rather than in setListener and has no field.
                Jump(PermissionSetActivity.class);
            }
        });
    }

    /**
     * 打开图片选择器
     *
     * @param crop true表示需要截图，做背景
     */
    private void showPicturePicker(final Context context, final boolean crop) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        String[] items = {"拍照", "相册", "选择背景图片"};
        // Items by index: 0 is the camera, 1 is the gallery, and 2 is the server-provided
        // backgrounds. REQUEST_CODE is a field of this listener and is set before each
        // startActivityForResult.
        builder.setItems(items, new DialogInterface.OnClickListener() {

            int REQUEST_CODE;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // In crop mode, the previous temporary photo whose name is stored under
                        // "tempName" in the "temp" preferences is deleted first. A new name is
                        // then built from the current millisecond count plus ".jpg" and saved with
                        // commit, which writes it before the camera starts.
                        if (crop) {
                            REQUEST_CODE = CROP;
                            SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
                            String tempName = sp.getString("tempName", "");
                            ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), tempName);
                            fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("tempName", fileName);
                            edit.commit();
                        } else {
                            REQUEST_CODE = TAKE_PICTURE;
                        }
                        // EXTRA_OUTPUT makes the camera write the full image to fileName under the
                        // external storage root. onActivityResult rebuilds the same path from
                        // fileName.
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
                        startActivityForResult(intent1, REQUEST_CODE);
                        break;
                    case 1:
                        Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                        if (crop) {
                            REQUEST_CODE = CROP;
                        } else {
                            REQUEST_CODE = CHOOSE_PICTURE;
                        }
                        // The intent actually launched is a pick from external image content, and
                        // the chosen item's URI comes back in data.
                        intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent2, REQUEST_CODE);
                        break;
                    case 2: // 使用系统提供的背景图
                        // The server backgrounds screen is opened with startActivity, so no result
                        // comes back to this activity.
                        Intent intent = new Intent(getApplicationContext(), BgInServer.class);
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        });

        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled camera or gallery leaves "bgpath" unchanged.
        // Any other request code changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PICTURE) {
                // With or without result data, the photo is taken to be at the EXTRA_OUTPUT path,
                // and that file path is saved as "bgpath".
                SharedPreUtil.setStringShared("bgpath", new File(Environment.getExternalStorageDirectory(), fileName).toString(), getApplicationContext());
            } else if (requestCode == CHOOSE_PICTURE) {
                // Gallery results store a content URI string, not a file path, so "bgpath" can
                // hold either form.
                SharedPreUtil.setStringShared("bgpath", data.getData().toString(), getApplicationContext());
            }
        }
    }

    /**
     * 裁切图片方法实现
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Builds a crop request for a square 1:1 selection of 300 by 300 pixels, returned as
        // inline data, and starts it with CROP_PICTURE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CROP_PICTURE);
    }

    // 复制文件到指定目录
    private void copy2ebm(String oldpath, String newpath) {
        // Copies in 1444-byte chunks and writes only the byte count each read returned. A missing
        // source file does nothing, and any error is printed rather than thrown.
        try {
            int byteread = 0;
            File oldfile = new File(oldpath);
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldpath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(newpath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    private void checkUpdate() {
        // Hands the installed version code to JujiangUpdate, which runs the check.
        JujiangUpdate jj = new JujiangUpdate(this, mHttpConfig, true);
        jj.checkUpdate(app.getVersionCode(), 2);
    }

    /**
     * Resumable download into Common.IMAGEPATH. The temp file is named by the MD5 of the decoded
     * URL plus ".tmp", and the length of an existing temp file becomes the start offset. For
     * example, 2048 bytes already saved means the download resumes at byte 2048.
     */
    private void startDownload(final String urlpure) {
        final File file = new File(com.velsavo.android.parent.Common.IMAGEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        final String url = URLDecoder.decode(urlpure);
        final String filePath = new File(file, JPushMD5.getMD5(url) + ".tmp").toString();
        final File tempFile = new File(filePath);
        long startPos = 0;
        if (tempFile.exists())
            startPos = tempFile.length();
        // This local dialog shadows the pd field. setCancelable(false) keeps it open until a
        // callback dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在下载0%");
        pd.setCancelable(false);
        pd.show();
        Downloader downloader = new Downloader(this, url, startPos, mHttpConfig, filePath, new DownloaderCallback() {
            @Override
            public void isSuccess(boolean isSuccess, String s) {
                if (isSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast("下载成功", getApplicationContext());
                            // The .apk name hashes urlpure, the undecoded form, while the temp
                            // name used the decoded url. After the rename, the package installer
                            // is opened on that file and this activity finishes.
                            File file1 = new File(file, JPushMD5.getMD5(urlpure) + ".apk");
                            // The rename result is only printed, and the install intent starts
                            // whether or not the rename succeeded.
                            System.out.println(new File(filePath).renameTo(file1));
                            pd.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file1), "application/vnd.android.package-archive");
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast("下载失败请重试", getApplicationContext());
                            pd.dismiss();
                        }
                    });
                }
            }
        }, new DownloadProgessListener() {
            @Override
            public void onDownloadProgress(byte[] bytes, final int progress, boolean isCancelable) {
                // Progress arrives off the UI thread path and is posted back to update the dialog
                // message, for example "正在下载45%".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage("正在下载" + progress + "%");
                    }
                });
            }
        });
        downloader.execute();
    }

    /**
     * Starts the given activity class with no extras, using the application context.
     */
    private void Jump(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), cls);
        startActivity(intent);
    }
}
