/*
 * Lets the user pick photos for one class album and submit them as a single request. setView reads
 * the album id from the launching intent and configures the ImagePick widget with no practical
 * count limit. Save is refused until the picker reports its uploads are done. saveData then builds
 * one record per picked file, serializes the list with Gson into UploadClassAlbumPhotoReq, and
 * sends it through DoNetWork. On success it returns RESULT_OK with the launching intent and
 * closes. Picker results and temp-file cleanup are forwarded to the widget from onActivityResult
 * and onDestroy.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.model.UploadPhotoInfo;
import com.velsavo.android.parent.http.reply.UploadClassAlbumPhotoReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImagePick;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传班级相册照片
 */
@ContentViewInject(ContentViewId = R.layout.activity_class_photo_upload)
public class ClassAlbumPhotoUploadActivity extends BaseActivity {

    /**
     * Intent extra key; its value is copied into every photo record that is sent.
     */
    public static final String ALBUM_ID = "album_id"; //相册id

    private TextView mTvCancel, mTvSave;
    private EditText mEtContent;
    private ImagePick mImagePick;

    private String mAlbumId;

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {
        // Stays null if the caller omits the extra, and that null is then set on each record.
        mAlbumId = getIntent().getStringExtra(ALBUM_ID);

        mTvCancel = (TextView) getView(R.id.tv_cancel);
        mTvSave = (TextView) getView(R.id.tv_save);

        mEtContent = (EditText) getView(R.id.et_content);
        mImagePick = (ImagePick) getView(R.id.image_pick);

        mImagePick.setTheFuckParentParams(Common.childId,Common.childUserId,Common.classId,Common.schoolId,Common.studentId);

        mImagePick.initImagePick(ClassAlbumPhotoUploadActivity.this);
        // Integer.MAX_VALUE leaves the number of picks effectively unlimited.
        mImagePick.setImageLimit(Integer.MAX_VALUE);
        mImagePick.setModule(FileUploadUtil.FileUploadModule.BRAND_IMAGE);
    }

    @Override
    public void initView() {
        // Needs mTvCancel and mTvSave, which setView looks up.
        setLisener();
    }

    @Override
    public void doRequest() {

    }

    private void saveData() {
        List<FileInfo> fileInfos = mImagePick.getFileInfos();
        List<UploadPhotoInfo> data = new ArrayList<>();
        // A null or empty pick list sends nothing and shows the toast in the else branch.
        if (fileInfos != null && fileInfos.size() > 0) {
            for (FileInfo info : fileInfos) {
                // Null entries are skipped. The same remark text goes on each record, so three
                // photos give three records with one remark.
                if (info != null) {
                    UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                    photoInfo.setAlbumId(mAlbumId);
                    photoInfo.setPhotoUrl(info.getUrl());
                    photoInfo.setRemark(mEtContent.getText().toString());

                    data.add(photoInfo);
                }
            }

            UploadClassAlbumPhotoReq req = new UploadClassAlbumPhotoReq();
            req.data = new Gson().toJson(data);
            req.stuId = Common.childId;
            // uploadUserId and userId both carry the logged-in user's id.
            req.uploadUserId = app.getLoginInfo().getUserId();

            req.userId = app.getLoginInfo().getUserId();
            req.userName = app.getLoginInfo().getUserName();

            new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
                @Override
                public void onResult(boolean isOk, Object result) {
                    // On failure nothing is done here and the screen stays open.
                    if (isOk) {
                        ZhuGeUtil.recordUserEvent("上传照片");

                        // The launching intent is returned so the caller gets non-null data
                        // together with RESULT_OK.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }
            }).request("正在上传...");

        } else {
            Tools.showToast("请选择要上传的照片", getApplicationContext());
        }
    }

    private void setLisener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This blocks saving while any picked file has not finished uploading.
                if (!mImagePick.isUpSuccess()) {
                    Tools.showToast("有附件未上传，请先完成上传", getApplicationContext());
                    return;
                }
                saveData();

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the picker so it receives the results of the screens it started.
        mImagePick.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Deletes the picker's temporary files before the activity is torn down.
        mImagePick.delTmpFile();
        super.onDestroy();
    }
}
