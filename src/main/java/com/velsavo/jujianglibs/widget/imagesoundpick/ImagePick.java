/*
 * Form control that collects images: each picked or photographed image is shrunk to a temporary
 * JPEG, shown in a four-column grid and uploaded through FileUploadUtil, while images already on
 * the server can be added as done. Each image lives as an Item whose state moves from uploading to
 * done or failed. The grid adapter draws every Item plus a trailing "+" cell, and tapping a failed
 * cell uploads it again. The host must call initImagePick before the "+" appears or pick does
 * anything, and must forward onActivityResult so camera and album results reach addLocalFile.
 */
package com.velsavo.jujianglibs.widget.imagesoundpick;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.widget.BottomPopupWindow;
import com.velsavo.jujianglibs.widget.UnScrollGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 表单里的选图控件：点“+”选择拍照或从相册（系统的选图页面）选图，选好的图片压缩后逐张上传，
 * 上传结果（FileInfo）由 getFileInfos() 取出。所在页面要把 onActivityResult 转给它，
 * 退出时调用 delTmpFile() 删除临时文件。
 * 一个页面有多个 ImagePick 时，用 setOnImagePickListener 记下点击的是哪一个（randomCode），
 * 再用 onActivityResult(requestCode, resultCode, data, randomCode) 把结果交给对应的那个。
 */
public class ImagePick extends LinearLayout {

    public interface OnImagePickListener {
        /** 点了“+”，randomCode 标识这个 ImagePick */
        void onImagePick(int randomCode);
    }

    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only on these two
     * values.
     */
    public static final int REQUEST_CAMERA = 0x1A01;
    public static final int REQUEST_ALBUM = 0x1A02;

    /**
     * New local images start as uploading and server images from addImage start as done. A failed
     * upload goes back to uploading when its cell is tapped.
     */
    private static final int STATE_UPLOADING = 0;
    private static final int STATE_DONE = 1;
    private static final int STATE_FAILED = 2;
    /**
     * Longest side, in pixels, that compress keeps under by halving the decode size.
     */
    private static final int MAX_SIDE = 1600;

    /** 一张图片 */
    private static class Item {
        /**
         * localPath is null for server images added with addImage. isTmp marks files created by
         * compress, which the delete badge and delTmpFile remove.
         */
        String localPath;
        FileInfo fileInfo;
        int state;
        boolean isTmp;
    }

    private final List<Item> mItems = new ArrayList<>();
    /**
     * Extra form fields sent with every upload. Only non-null values are stored, and a later value
     * for the same key replaces the earlier one.
     */
    private final Map<String, String> mParams = new HashMap<>();
    /**
     * nextInt(MAX_VALUE - 1) + 1 gives 1 to MAX_VALUE - 1, so the code is never 0 and a caller
     * passing 0 never matches.
     */
    private final int mRandomCode = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
    private Activity mActivity;
    private String mUploadUrl;
    private FileUploadUtil.FileUploadModule mModule;
    /**
     * Maximum number of images, counting server and local ones alike; both the "+" cell and pick
     * check against it.
     */
    private int mImageLimit = 9;
    private boolean mDeleteEnable = true;
    /**
     * File the camera app writes the photo to. It is kept between startCamera and the camera
     * result, then deleted once it has been compressed.
     */
    private File mCameraFile;
    private OnImagePickListener mOnImagePickListener;
    private ItemAdapter mAdapter;
    private UnScrollGridView mGridView;

    public ImagePick(Context context) {
        super(context);
        init(context);
    }

    public ImagePick(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mGridView = new UnScrollGridView(context);
        mGridView.setNumColumns(4);
        int gap = dp(6);
        mGridView.setHorizontalSpacing(gap);
        mGridView.setVerticalSpacing(gap);
        mGridView.setSelector(android.R.color.transparent);
        mAdapter = new ItemAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the last Item can only be the "+" cell that the adapter appends.
                if (position >= mItems.size()) {
                    pick();
                    return;
                }
                Item item = mItems.get(position);
                // Tapping a failed image retries its upload; images that are still uploading or
                // done open the preview instead.
                if (item.state == STATE_FAILED) {
                    upload(item);
                } else {
                    preview(position);
                }
            }
        });
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 页面初始化时调用，图片上传到模块默认的地址 */
    public void initImagePick(Activity activity) {
        initImagePick(activity, null);
    }

    /** uploadUrl 为上传地址（以 / 开头的补上服务器地址） */
    public void initImagePick(Activity activity, String uploadUrl) {
        mActivity = activity;
        // For example "/upload" becomes Common.REAL_IP + "/upload"; a full URL or null is kept as
        // given.
        if (uploadUrl != null && uploadUrl.startsWith("/")) {
            uploadUrl = Common.REAL_IP + uploadUrl;
        }
        mUploadUrl = uploadUrl;
        // Whether the "+" cell is drawn depends on mActivity, so the grid is redrawn once it is
        // set.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnImagePickListener(OnImagePickListener listener) {
        mOnImagePickListener = listener;
    }

    public int getRandomCode() {
        return mRandomCode;
    }

    /**
     * Lowering the limit below the current count only hides the "+" cell; existing images stay.
     */
    public void setImageLimit(int limit) {
        mImageLimit = limit;
        mAdapter.notifyDataSetChanged();
    }

    public void setModule(FileUploadUtil.FileUploadModule module) {
        mModule = module;
    }

    public void setDeleteEnable(boolean enable) {
        mDeleteEnable = enable;
        // The delete badge is added in getView, so the grid must be redrawn for the change to
        // show.
        mAdapter.notifyDataSetChanged();
    }

    /** 上传时带上的孩子、班级、学校参数 */
    public void setTheFuckParentParams(String childId, String childUserId, String classId, String schoolId) {
        putParam("childId", childId);
        putParam("childUserId", childUserId);
        putParam("classId", classId);
        putParam("schoolId", schoolId);
    }

    public void setTheFuckParentParams(String childId, String childUserId, String classId, String schoolId,
                                       String studentId) {
        setTheFuckParentParams(childId, childUserId, classId, schoolId);
        putParam("studentId", studentId);
    }

    /**
     * Null values are skipped, so they neither add a key nor clear one set earlier.
     */
    private void putParam(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
    }

    /** 加入一张已经上传过的图片（如编辑时原有的图片），按服务器地址显示 */
    public void addImage(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        // The Item has no localPath and is marked done, so it is never uploaded, never treated as
        // temporary, and is drawn from its server URL.
        Item item = new Item();
        item.fileInfo = fileInfo;
        item.state = STATE_DONE;
        mItems.add(item);
        mAdapter.notifyDataSetChanged();
    }

    /** 上传成功的图片，按显示顺序 */
    public List<FileInfo> getFileInfos() {
        // Items still uploading or failed are skipped, so this list can be shorter than
        // getImageCount.
        List<FileInfo> infos = new ArrayList<>();
        for (Item item : mItems) {
            if (item.state == STATE_DONE && item.fileInfo != null) {
                infos.add(item.fileInfo);
            }
        }
        return infos;
    }

    /** 没有正在上传或上传失败的图片时为 true */
    public boolean isUpSuccess() {
        // An empty picker counts as successful.
        for (Item item : mItems) {
            if (item.state != STATE_DONE) {
                return false;
            }
        }
        return true;
    }

    /** 上传结果（FileInfo 列表）的 JSON */
    public String getResponeInfor() {
        return new Gson().toJson(getFileInfos());
    }

    /**
     * Counts every Item, whatever its state.
     */
    public int getImageCount() {
        return mItems.size();
    }

    /** 删除拍照和压缩产生的临时文件 */
    public void delTmpFile() {
        // The files are deleted but the Items stay in mItems, still holding paths to the deleted
        // files.
        for (Item item : mItems) {
            if (item.isTmp && item.localPath != null) {
                new File(item.localPath).delete();
            }
        }
        // Removes a camera photo that is still waiting for its result, which would otherwise stay
        // in the cache.
        if (mCameraFile != null) {
            mCameraFile.delete();
        }
    }

    /** 点了“+”：选择拍照或相册 */
    public void pick() {
        // Without initImagePick there is no Activity to launch the camera or chooser from, so a
        // tap does nothing.
        if (mActivity == null) {
            return;
        }
        if (mItems.size() >= mImageLimit) {
            Toast.makeText(getContext(), "最多只能选择" + mImageLimit + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fires before the popup, so the host can record which picker the result belongs to.
        if (mOnImagePickListener != null) {
            mOnImagePickListener.onImagePick(mRandomCode);
        }
        BottomPopupWindow window = new BottomPopupWindow(mActivity, null, null);
        window.setOnPickTypeSelectListener(new BottomPopupWindow.OnPickTypeSelectListener() {
            @Override
            public void byCamera() {
                startCamera();
            }

            @Override
            public void byAlbum() {
                startAlbum();
            }

            @Override
            public void threeItemOnClick() {
            }
        });
        window.show(mActivity);
    }

    /** 打开系统的选图页面 */
    public void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is requested only when more than one slot is free: with limit 9 and 8
        // images the chooser returns a single image. Even with multi-select, onActivityResult
        // stops adding at the limit.
        if (mImageLimit - mItems.size() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // The catch covers devices where no app handles the request.
        try {
            mActivity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_ALBUM);
        } catch (Exception e) {
            Toast.makeText(getContext(), "没有可以选择图片的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** 打开系统相机，照片存到临时文件 */
    public void startCamera() {
        // Each shot gets a new timestamped file in the imagepick cache folder.
        mCameraFile = new File(getTmpDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".imagepick.fileprovider", mCameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mCameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(getContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** 只处理 randomCode 与本控件相同的结果（一个页面有多个 ImagePick 时） */
    public void onActivityResult(int requestCode, int resultCode, Intent data, int randomCode) {
        // Results meant for another picker on the same page are ignored.
        if (randomCode != mRandomCode) {
            return;
        }
        onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera may report OK without writing anything, so the file must exist and be
            // non-empty. After compressing, the original shot is deleted and the Item keeps the
            // compressed copy.
            if (mCameraFile != null && mCameraFile.exists() && mCameraFile.length() > 0) {
                addLocalFile(compress(Uri.fromFile(mCameraFile)));
                mCameraFile.delete();
                mCameraFile = null;
            }
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            List<Uri> uris = new ArrayList<>();
            // Multi-select results arrive in ClipData, while a single pick may only set getData.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // The limit is checked for each image, so picking 5 with 3 slots free adds 3 and
                // shows the limit toast once.
                if (mItems.size() >= mImageLimit) {
                    Toast.makeText(getContext(), "最多只能选择" + mImageLimit + "张图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                addLocalFile(compress(uri));
            }
        }
    }

    /**
     * A null file means compress failed; the user sees a toast and no Item is added.
     */
    private void addLocalFile(File file) {
        if (file == null) {
            Toast.makeText(getContext(), "读取图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Item item = new Item();
        item.localPath = file.getAbsolutePath();
        // Marked temporary because compress created the file, so the delete badge and delTmpFile
        // remove it.
        item.isTmp = true;
        mItems.add(item);
        mAdapter.notifyDataSetChanged();
        upload(item);
    }

    private File getTmpDir() {
        // getExternalCacheDir can return null, for example when shared storage is unavailable, so
        // the internal cache is used instead.
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        dir = new File(dir, "imagepick");
        dir.mkdirs();
        return dir;
    }

    /** 把选中的图片缩小到长边不超过 MAX_SIDE，存成临时 jpg；不是图片时返回 null */
    private File compress(Uri uri) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The first pass, with inJustDecodeBounds set, reads only the size. A second stream
            // then decodes at the chosen sample size, so the full-size bitmap is never held in
            // memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // A stream that is not a decodable image leaves the bounds at zero or below.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // Doubles the sample until the long side divided by it fits. For a 4000x3000 photo,
            // 4000/2 = 2000 is still too big and 4000/4 = 1000 fits, so the sample is 4 and about
            // 1000x750 is decoded.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            // The item count in the name keeps files distinct when several album images are
            // compressed in the same millisecond, because each image is added to mItems before the
            // next one is compressed.
            File file = new File(getTmpDir(), "pick_" + System.currentTimeMillis() + "_" + mItems.size() + ".jpg");
            out = new FileOutputStream(file);
            // Re-encoded as JPEG at quality 85, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            bitmap.recycle();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the second input stream and the output; the first stream was already closed
            // after the bounds pass.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upload(final Item item) {
        // Shows the uploading overlay before the request starts; this also runs when a failed item
        // is retried.
        item.state = STATE_UPLOADING;
        mAdapter.notifyDataSetChanged();
        // Only Items with a localPath reach here: new local images, and failed ones, which are
        // always local. A copy of mParams is passed, so later parameter changes do not alter this
        // request's map.
        FileUploadUtil uploadUtil = new FileUploadUtil(getContext(), mUploadUrl, null, new File(item.localPath), null,
                new HashMap<String, String>(mParams), mModule);
        uploadUtil.setOnFileUploadCallBack(new FileUploadUtil.OnFileUploadCallBack() {
            @Override
            public void onUploadStart(Object tag) {
            }

            @Override
            public void onUploadProgress(float progress, long totalSize, Object tag) {
            }

            @Override
            public void onUploadResponse(boolean success, List<FileInfo> infos, Object tag) {
                // If the user deleted this image while the upload ran, the Item is no longer in
                // mItems and the result is dropped.
                if (!mItems.contains(item)) {
                    return;
                }
                // Only the first returned FileInfo is kept, and the local path is recorded on it.
                // A null or empty list counts as a failure.
                if (success && infos != null && infos.size() > 0) {
                    item.fileInfo = infos.get(0);
                    item.fileInfo.setLocalPath(item.localPath);
                    item.state = STATE_DONE;
                } else {
                    item.state = STATE_FAILED;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUploadFinish(Object tag) {
            }
        });
        uploadUtil.upload();
    }

    private void preview(int position) {
        List<String> paths = new ArrayList<>();
        for (Item item : mItems) {
            // The local file path is preferred, with the server URL as fallback. The list lines up
            // with mItems, so position selects the tapped image.
            paths.add(!TextUtils.isEmpty(item.localPath) ? item.localPath
                    : item.fileInfo == null ? null : item.fileInfo.getUrl());
        }
        Intent intent = new Intent(getContext(), PicturePreviewActivity.class);
        intent.putExtra(PicturePreviewActivity.EXTRA_POSITION, position);
        intent.putExtra(PicturePreviewActivity.EXTRA_DATA, new Gson().toJson(paths));
        getContext().startActivity(intent);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private class ItemAdapter extends BaseAdapter {

        /**
         * The "+" cell also needs mActivity to be set. For example, with limit 9 and 9 images
         * there are 9 cells and no "+".
         */
        @Override
        public int getCount() {
            // 没到上限时最后一格是“+”
            return mItems.size() + (mItems.size() < mImageLimit && mActivity != null ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The "+" position has no Item, so it returns null.
            return position < mItems.size() ? mItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new 72dp square cell is built on every call; convertView is not reused.
            Context context = parent.getContext();
            int size = dp(72);
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
            if (position >= mItems.size()) {
                TextView add = new TextView(context);
                add.setText("+");
                add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                add.setTextColor(Color.GRAY);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(0xFFEEEEEE);
                frame.addView(add, new FrameLayout.LayoutParams(size, size));
                return frame;
            }
            final Item item = mItems.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            frame.addView(imageView, new FrameLayout.LayoutParams(size, size));
            // Local images load from their file. Server images load from their URL, with
            // Common.REAL_IP added when the URL starts with "/".
            if (!TextUtils.isEmpty(item.localPath)) {
                Glide.with(context).load(new File(item.localPath)).into(imageView);
            } else if (item.fileInfo != null && !TextUtils.isEmpty(item.fileInfo.getUrl())) {
                String url = item.fileInfo.getUrl();
                Glide.with(context).load(url.startsWith("/") ? Common.REAL_IP + url : url).into(imageView);
            }
            // Uploading and failed cells get a translucent overlay; the failed text matches the
            // retry tap handled in onItemClick.
            if (item.state != STATE_DONE) {
                TextView status = new TextView(context);
                status.setText(item.state == STATE_UPLOADING ? "上传中..." : "上传失败\n点击重试");
                status.setTextColor(Color.WHITE);
                status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                status.setGravity(Gravity.CENTER);
                status.setBackgroundColor(0x88000000);
                frame.addView(status, new FrameLayout.LayoutParams(size, size));
            }
            if (mDeleteEnable) {
                TextView delete = new TextView(context);
                delete.setText("×");
                delete.setTextColor(Color.WHITE);
                delete.setGravity(Gravity.CENTER);
                delete.setBackgroundColor(0xCCE64340);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the Item before its upload finishes makes the upload callback
                        // drop the result. Only temporary files are deleted; server images just
                        // leave the list.
                        mItems.remove(item);
                        if (item.isTmp) {
                            new File(item.localPath).delete();
                        }
                        notifyDataSetChanged();
                    }
                });
                // The delete badge is 20dp and sits at the top-right corner of the cell.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(20), dp(20));
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                frame.addView(delete, params);
            }
            return frame;
        }
    }
}
