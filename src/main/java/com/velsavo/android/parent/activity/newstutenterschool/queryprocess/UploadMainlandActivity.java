/*
 * Collects mainland household attachments through three ImagePick pickers (household, property and
 * other), all set up for the same freshmen upload path. The upload button checks only the
 * household and property pickers. It then shows either the modify prompt or the save warning,
 * depending on the inherited isModify flag. doSave tags each picker's files with a TypeMainLand
 * value and passes them to saveFileInfo. resetData splits saved entries back by type and reloads
 * each picker, while onDestroy and onActivityResult forward to all three pickers.
 */
package com.velsavo.android.parent.activity.newstutenterschool.queryprocess;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.newstutenterschool.model.NewStuFileInfo;
import com.velsavo.android.parent.activity.newstutenterschool.utils.NewStudentUitls;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImagePick;

import java.util.ArrayList;
import java.util.List;

public class UploadMainlandActivity extends UploadBaseActivity {
    private TextView mTvUpload;
    /**
     * otherImagePick plays no part in the upload-button checks, so it may be empty or still
     * uploading when the save starts.
     */
    private ImagePick mIpHouseHold, mIpProperty, otherImagePick;

    @Override
    public void setView() {
        setContentView(R.layout.new_student_upload_mainland_activity);
        super.setView();
        setEduBarTitle(R.string.process_query_list_btn_upload_attach_text);
    }

    @Override
    public void initView() {
        // Each picker gets Common's parent context values, the NEW_STUDENT module, this activity
        // with the upload path, and a limit of Integer.MAX_VALUE.
        mIpHouseHold = (ImagePick) findViewById(R.id.image_pick_household);
        mIpHouseHold.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        mIpHouseHold.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpHouseHold.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpHouseHold.setImageLimit(Integer.MAX_VALUE);
        mIpProperty = (ImagePick) findViewById(R.id.image_pick_property);
        mIpProperty.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        mIpProperty.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpProperty.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpProperty.setImageLimit(Integer.MAX_VALUE);
        otherImagePick = (ImagePick) findViewById(R.id.image_pick_other);
        otherImagePick.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        otherImagePick.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        otherImagePick.initImagePick(this, "/ijinbu/api/freshmen/upload");
        otherImagePick.setImageLimit(Integer.MAX_VALUE);
        mTvUpload = (TextView) findViewById(R.id.tv_upload);
    }

    @Override
    public void setListener() {
        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the household and property pickers must report their uploads finished, else
                // file_unupload is shown. Both must then be non-empty, else
                // new_student_save_fileinfo_empty is shown. With both filled, isModify chooses
                // showIsModifyBasiceInfo over showSaveWarn.
                if (mIpHouseHold.isUpSuccess() && mIpProperty.isUpSuccess()) {
                    if (mIpHouseHold.getFileInfos().size() != 0 && mIpProperty.getFileInfos().size() != 0) {
                        if (isModify){
                            showIsModifyBasiceInfo();
                        }else{
                            showSaveWarn();
                        }
                    }else{
                        Tools.showToast(R.string.new_student_save_fileinfo_empty,getApplicationContext());
                    }
                } else {
                    Tools.showToast(R.string.file_unupload, getApplicationContext());
                }
            }
        });
        mIpHouseHold.setOnImagePickListener(this);
        mIpProperty.setOnImagePickListener(this);
        otherImagePick.setOnImagePickListener(this);
    }

    /**
     * 获取文件（这些附件由类型标识）
     */
    private List<NewStuFileInfo> getFileInfos() {
        // Builds one list grouped as household, property, then other, each FileInfo wrapped with
        // its picker's type value. That value is what resetData later uses to route the file back
        // to the same picker.
        List<NewStuFileInfo> list = new ArrayList<>();
        for (FileInfo info : mIpHouseHold.getFileInfos()) {
            list.add(new NewStuFileInfo(info, NewStudentUitls.TypeMainLand.HOUSRHOLD.getValue()));
        }
        for (FileInfo info : mIpProperty.getFileInfos()) {
            list.add(new NewStuFileInfo(info, NewStudentUitls.TypeMainLand.PROPERTY_INFO.getValue()));
        }
        for (FileInfo info : otherImagePick.getFileInfos()) {
            list.add(new NewStuFileInfo(info, NewStudentUitls.TypeMainLand.OTHER_INFO.getValue()));
        }
        return list;
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onDestroy() {
        // Each picker removes its temporary files before super.onDestroy runs.
        mIpHouseHold.delTmpFile();
        mIpProperty.delTmpFile();
        otherImagePick.delTmpFile();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three pickers with the inherited mRandonCode; ImagePick decides
        // which one acts on it.
        mIpHouseHold.onActivityResult(requestCode, resultCode, data, mRandonCode);
        mIpProperty.onActivityResult(requestCode, resultCode, data, mRandonCode);
        otherImagePick.onActivityResult(requestCode, resultCode, data, mRandonCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void doSave() {
        saveFileInfo(getFileInfos());
    }

    @Override
    protected void resetData(List<NewStuFileInfo> infos) {
        List<FileInfo> list1 = new ArrayList<>();
        List<FileInfo> list2 = new ArrayList<>();
        List<FileInfo> list3 = new ArrayList<>();
        // Null entries are skipped, and entries with an unrecognised type are dropped without
        // being counted.
        for (NewStuFileInfo info : infos) {
            if (info==null){
                continue;
            }
            if (NewStudentUitls.TypeMainLand.HOUSRHOLD.getValue().equals(info.getType())) {
                list1.add(info.getFileInfo());
            } else if (NewStudentUitls.TypeMainLand.PROPERTY_INFO.getValue().equals(info.getType())) {
                list2.add(info.getFileInfo());
            } else if (NewStudentUitls.TypeMainLand.OTHER_INFO.getValue().equals(info.getType())) {
                list3.add(info.getFileInfo());
            }
        }
        // The total counts only the sorted entries and is set before loading begins. For example,
        // one household file, two property files and no other files give 3.
        mTotalAttachCount = list1.size() + list2.size() + list3.size();
        showLoadProgress();
        loadImageData(list1, mIpHouseHold);
        loadImageData(list2, mIpProperty);
        loadImageData(list3, otherImagePick);
    }
}
