/*
 * Lets a parent bind the child's face: a photo from the camera or the gallery is checked for a
 * single face, which is cropped, saved and uploaded. Camera permission gates a bottom dialog that
 * offers both sources, and the result comes back through onActivityResult, which records the
 * source in photoStatus and passes the Uri to doFace. doFace decodes and rotates the image on a
 * pool thread, detects faces with the engine built in setView, and posts back to the main thread,
 * where the single face is cropped, shown, written by bitmap2File and sent by uploadFace. The
 * progress dialog closes when a step gives up or when the upload finishes, and a successful upload
 * sets the bind flag that makes initView show the saved file.
 */
package com.velsavo.android.parent.activity.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.VersionInfo;
import com.arcsoft.face.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.DialogUtils;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.DialogUtil;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.util.PermissionUtil;
import com.velsavo.jujianglibs.util.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class FaceUploadActivity extends BaseActivity {
    //拍照绑定头像
    private static final int ACTION_CHOOSE_IMAGE = 0x201;
    private final static int ACTION_REQUEST_PERMISSIONS = 0x001;
    /**
     * Shown before each detection run; closed when a step gives up or when the upload finishes.
     */
    ProgressDialog dialog;
    ImageView imgFaceInto;
    AlertDialog.Builder alertDialog;
    /**
     * Output Uri given to the camera by takePhoto; onActivityResult reads it back when the result
     * carries no data Uri.
     */
    Uri photoUri;
    /**
     * Folder that holds both the camera output, named after the login mobile, and the cropped
     * face, named after Common.childUserId.
     */
    String DIR = Environment.getExternalStorageDirectory() + File.separator + "RegisterFace";
    private FaceEngine faceEngine;
    /**
     * Created with the activity on the main thread, so runnables posted from pool workers touch
     * the UI there.
     */
    Handler handler = new Handler();
    /**
     * Three core threads, at most five, and a queue of 100: with three busy, a 104th task starts a
     * fourth thread, and with five busy and 100 queued, the next execute throws
     * RejectedExecutionException.
     */
    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100));
    /**
     * 0 marks a gallery pick and 1 a camera shot; bitmap2File turns these into JPEG quality 100 or
     * 80.
     */
    int photoStatus = 0;
    Bitmap mBitmap = null;
    Bitmap bitmapForDraw = null;

    @Override
    public void setView() {
        setContentView(R.layout.activity_face_upload);
        EduBar bar = new EduBar(4, this);
        bar.setTitle("绑定人像");
        bar.showGrayLine();
        initPhotoError();
        // The engine created here serves every doFace run and is released in onDestroy.
        initEngine();

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        imgFaceInto = (ImageView) findViewById(R.id.img_face_into);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传，请稍后~");
        dialog.setCanceledOnTouchOutside(false);
        alertDialog = new AlertDialog.Builder(this);
        // Reused to report the upload result; it cannot be cancelled, and its only button just
        // closes it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // A flag of 1 means a face was already bound. The saved face file named after the child's
        // user id is shown, and caches are skipped so a replaced file is reloaded.
        if (app.getLoginInfo().getBindFaceFlag()==1){
            ViewGroup.LayoutParams layoutParams = imgFaceInto.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imgFaceInto.setLayoutParams(layoutParams);
            //已经绑定过人像，显示本地保存的照片
            File ebm = new File(DIR + File.separator + Common.childUserId +".jpg");
            Glide.with(this).load(ebm)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgFaceInto);
        } else {
            Log.e("initView: ",app.getLoginInfo().getBindFaceFlag()+"");
        }
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued detections are dropped and running ones interrupted before the engine they call
        // is released.
        threadPoolExecutor.shutdownNow();
        if (faceEngine != null) {
            faceEngine.unInit();
        }
    }

    public void choosePhoto(View view) {
        // Request code 10003 ties this call to doCamera when the permission is granted and to
        // doCameraFail when it is denied.
        PermissionGen.needPermission(this, 10003, new String[]{Manifest.permission.CAMERA});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the method annotated with the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 10003)
    public void doCamera() {
        // Offers the camera or the gallery; each choice launches its intent and then closes the
        // dialog.
        final Dialog bottomDialog = DialogUtils.getInstance().ShowBottomDialog(this);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                takePhoto();
                bottomDialog.dismiss();
            }
        });
        bottomDialog.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {//选择相册
            @Override
            public void onClick(View v) {
                chooseLocalImage();
                bottomDialog.dismiss();
            }
        });
    }

    @PermissionFail(requestCode = 10003)
    public void doCameraFail() {
        // Explains the denial; the right button opens the app's permission settings, and the left
        // one only closes the dialog.
        DialogUtil.showPermissionDialog(mBaseActivity, UIUtil.getText(R.string.permission_camera_title), UIUtil.getText(R.string.permission_camera), new DialogUtil.OnBtnClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                PermissionUtil.toPermissonSetting(mBaseActivity);
            }
        });
    }

    public void chooseLocalImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks from external image storage; the chosen image comes back as the result's data Uri.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ACTION_CHOOSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK, so cancelled picks and shots are ignored. The request code is not
        // checked: a result carrying a Uri is taken as a gallery pick, and one without it as the
        // camera shot already written to photoUri.
        if (resultCode == -1) {
            if (data != null && data.getData() != null) {
                photoStatus = 0;
                dialog.show();
                doFace(data.getData());
            } else {
                photoStatus = 1;
                dialog.show();
                doFace(photoUri);
            }
        }

    }

    private void doFace(final Uri data) {
        // Decoding, rotation and detection run on a pool thread; every UI change is posted back
        // through handler.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mBitmap = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(), data);
                    // Rotates the image upright according to EXIF, then makes a mutable ARGB_8888
                    // copy. Any exception here, including one from readPicDegree, only closes the
                    // progress dialog.
                    mBitmap = rotateBitmap(readPicDegree(data), mBitmap).copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception e) {
                    Log.e("doFace: ", e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                // The face rectangle refers to this aligned bitmap. That is why the crop below
                // uses drawBitmap, which is a copy of this same bitmap.
                Bitmap bitmap = ImageUtils.alignBitmapForBgr24(mBitmap.copy(Bitmap.Config.ARGB_8888, true));
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                byte[] bgr24 = ImageUtils.bitmapToBgr24(bitmap);
                final List<FaceInfo> faceInfoList = new ArrayList<>();
                // Fills faceInfoList with one FaceInfo per detected face.
                faceEngine.detectFaces(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList);
                Log.e("run: ", faceInfoList.size() + "");
                final Bitmap drawBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                bitmapForDraw = drawBitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cases are more than one face, exactly one, or none; only the
                        // single-face case goes on to crop and upload.
                        if (faceInfoList.size() > 1) {
                            Toast.makeText(FaceUploadActivity.this, "请上传单人照！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else if (faceInfoList.size() == 1) {
                            Log.e("run: ", faceInfoList.get(0).getRect() + "");
                            int left = faceInfoList.get(0).getRect().left;
                            int top = faceInfoList.get(0).getRect().top;
                            // Converts the rect to a crop size, e.g. left 100, top 50, right 300,
                            // bottom 310 crops 200 by 260 pixels.
                            int width1 = faceInfoList.get(0).getRect().right - left;
                            int height1 = faceInfoList.get(0).getRect().bottom - top;
                            try {
                                // createBitmap throws if the rect reaches outside drawBitmap or
                                // has no area, which lands in the catch below with the full-face
                                // hint.
                                Bitmap bitmap1 = Bitmap.createBitmap(drawBitmap, left, top, width1, height1);
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bitmap1.compress(Bitmap.CompressFormat.JPEG,100,bos);
                                byte[] bytes = bos.toByteArray();
                                // The crop is shown from JPEG bytes with both caches off, so a
                                // cached earlier image is not shown in its place.
                                Glide.with(FaceUploadActivity.this)
                                        .load(bytes)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(imgFaceInto);
                                ViewGroup.LayoutParams layoutParams = imgFaceInto.getLayoutParams();
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                imgFaceInto.setLayoutParams(layoutParams);
                                // Runs on the main thread: saves the crop and starts the upload.
                                bitmap2File(bitmap1);
                            } catch (Exception e){
                                Log.e("run: ",e.toString());
                                Toast.makeText(FaceUploadActivity.this, "照片不符合规范，请确保取景框内有完整人脸！", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        } else {
                            Toast.makeText(FaceUploadActivity.this, "请上传正确的正脸单人照！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    private void initEngine() {
        faceEngine = new FaceEngine();
        // Uses image mode with only the 0° face orientation, so doFace rotates the photo upright
        // before detecting; the remaining numbers are passed as given.
        int init = faceEngine.init(this, FaceEngine.ASF_DETECT_MODE_IMAGE, FaceEngine.ASF_OP_0_ONLY,
                16, 10, 189);
        VersionInfo version = new VersionInfo();
        faceEngine.getVersion(version);

        Log.e("Engine", "initEngine: init: " + init + "  version:" + version);

        // A failed init is only logged, and faceEngine stays assigned.
        if (init != ErrorInfo.MOK) {
            Log.e("initVideoEngine: ", String.format(">引擎初始化失败，错误码为 %d", init));
        }
    }

    /**
     * Looks up the image's file path, reads its EXIF orientation and maps it to 0, 90, 180 or 270
     * degrees.
     */
    public int readPicDegree(Uri uri) {
        ExifInterface exif = null;
        try {
            String[] image = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.getContentResolver().query(uri,image,null,null,null);
            String imgPath;
            if (cursor!=null){
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                imgPath = cursor.getString(columnIndex);
                cursor.close();
            }else{
                imgPath = uri.getPath();
            }
            exif = new ExifInterface(imgPath);
        } catch (IOException e) {
            Log.e("readPicDegree: ", e.toString());
        }
        // If the file could not be opened, exif stays null and no rotation is applied.
        if (exif != null) {
            // A missing tag defaults to 1, normal; mirrored and other orientations also end up
            // returning 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        }
        return 0;
    }

    /**
     * Rotates about the origin, and createBitmap fits the result to the rotated bounds, so 90°
     * turns a 4000 by 3000 bitmap into 3000 by 4000.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Log.e("rotateBitmap: ", angle + "");
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Log.e("rotateBitmap: ","旋转成功");
        return resizedBitmap;
    }

    /**
     * Overwrites the single file kept per child with the crop, then uploads it; a failure here
     * only closes the progress dialog.
     */
    private void bitmap2File(Bitmap bitmap) {
        try {
            File dir = new File(DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // This is the same path that initView loads once the bind flag is 1.
            File file = new File(dir + File.separator + Common.childUserId + ".jpg");
            Log.e("file: ", file + "");
            FileOutputStream out = new FileOutputStream(file);
            switch (photoStatus) {
                case 0:
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    break;
                case 1:
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    break;
            }
            out.flush();
            out.close();
            // Called only after the stream is flushed and closed, so the upload reads the complete
            // file.
            uploadFace(file);
        } catch (Exception e) {
            Log.e("save: ", e.toString());
            dialog.dismiss();
        }
    }

    private void uploadFace(File file) {
        // The server base comes from the library's Common.REAL_IP; the parent, school and child
        // ids are sent along as parameters.
        final String url = com.velsavo.jujianglibs.Common.REAL_IP + "/ijinbu/app/commonService/uploadFaceImg";
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", app.getLoginInfo().getUserId());
        params.put("account", app.getLoginInfo().getMobile());
        params.put("schoolId", Common.schoolId);
        params.put("childUserId", Common.childUserId);
        FileUploadUtil uploadUtil = new FileUploadUtil(this, url, null, file, null, params, FileUploadUtil.FileUploadModule.PARENT_FACE_UPLOAD);
        uploadUtil.setOnFileUploadCallBack(new FileUploadUtil.OnFileUploadCallBack() {
            @Override
            public void onUploadStart(Object tag) {

            }

            @Override
            public void onUploadFinish(Object tag) {
                // Closes the progress dialog that onActivityResult opened.
                dialog.dismiss();
            }

            @Override
            public void onUploadProgress(float progress, long fileSize, Object tag) {

            }

            @Override
            public void onUploadResponse(boolean success, List<FileInfo> fileInfoList, Object tag) {
                // Success sets bindFaceFlag to 1 in the stored login info, so the next initView
                // shows the saved face file.
                if (success) {
                    LoginInfo loginInfo = app.getLoginInfo();
                    loginInfo.setBindFaceFlag(1);
                    app.setLoginInfo(loginInfo);
                    alertDialog.setMessage("上传成功！");
                    alertDialog.show();
                } else {
                    alertDialog.setMessage("上传失败！");
                    alertDialog.show();
                }
            }
        });
        uploadUtil.upface();
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = getMediaFileUri(CODE_TAKE_PHOTO);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, TYPE_TAKE_PHOTO);
    }

    public final int TYPE_TAKE_PHOTO = 1;
    public final int CODE_TAKE_PHOTO = 1;

    private Uri getMediaFileUri(int type) {
        File mediaStorageDir = new File(DIR);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        Uri uri = null;
        if (type == CODE_TAKE_PHOTO) {
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator + app.getLoginInfo().getMobile() + ".jpg");
            uri = Uri.fromFile(mediaFile);
        }
        return uri;
    }

    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
