/*
 * Collects a Hong Kong/Macao household's attachment photos through five ImagePick pickers, each
 * set up the same way against one freshmen upload path and tied to one TypeHongKongMacao value.
 * The base activity's lifecycle hooks build the pickers and wire the upload button. The button
 * checks every picker before showing the inherited save warning. doSave tags and merges the
 * pickers' files for saveFileInfo, and resetData runs the reverse path, sorting saved entries back
 * into per-picker lists by type and loading each list into its picker. onDestroy and
 * onActivityResult call all five pickers in turn.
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

/**
 * 香港澳门
 */
public class UploadHongKongMacaoActivity extends UploadBaseActivity {

    /**
     * The first four pickers must each hold at least one file before saving, while mIpSpecialCase
     * may stay empty but must still finish uploading.
     */
    private ImagePick mIpStuIdCard, mIpTemporaryHousing, mIpParentIdCard, mIpStudyApplyForm, mIpSpecialCase;
    private TextView mTvUpload;

    @Override
    public void setView() {
        setContentView(R.layout.new_student_upload_hongkong_macao_activity);
        super.setView();
        setEduBarTitle(R.string.hongkong_and_macao_household_label);
    }

    @Override
    public void initView() {
        // Every picker gets the same setup: parent context values read from Common at this moment,
        // the NEW_STUDENT module, this activity and the upload path, then a limit of
        // Integer.MAX_VALUE, so the image count is effectively unbounded.
        mIpStuIdCard = (ImagePick) findViewById(R.id.image_pick_student_id_card);
        mIpStuIdCard.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        mIpStuIdCard.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpStuIdCard.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpStuIdCard.setImageLimit(Integer.MAX_VALUE);
        mIpTemporaryHousing = (ImagePick) findViewById(R.id.image_pick_temporary_housing);
        mIpTemporaryHousing.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        mIpTemporaryHousing.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpTemporaryHousing.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpTemporaryHousing.setImageLimit(Integer.MAX_VALUE);
        mIpParentIdCard = (ImagePick) findViewById(R.id.image_pick_parent_id_card);
        mIpParentIdCard.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        mIpParentIdCard.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpParentIdCard.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpParentIdCard.setImageLimit(Integer.MAX_VALUE);
        mIpStudyApplyForm = (ImagePick) findViewById(R.id.image_pick_hkmc_study_apply_form);
        mIpStudyApplyForm.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        mIpStudyApplyForm.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpStudyApplyForm.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpStudyApplyForm.setImageLimit(Integer.MAX_VALUE);
        mIpSpecialCase = (ImagePick) findViewById(R.id.image_pick_special_case);
        mIpSpecialCase.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId, Common.studentId);
        mIpSpecialCase.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpSpecialCase.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpSpecialCase.setImageLimit(Integer.MAX_VALUE);
        mTvUpload = (TextView) findViewById(R.id.tv_upload);
    }

    @Override
    public void setListener() {
        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two gates in order: all five pickers must report their uploads finished, else
                // file_unupload is shown; then the four required pickers must be non-empty, else
                // new_student_save_fileinfo_empty is shown. For example, if everything has
                // uploaded but the parent ID picker is empty, the empty-files toast appears and no
                // save warning is shown.
                if (mIpStuIdCard.isUpSuccess() &&
                        mIpTemporaryHousing.isUpSuccess() &&
                        mIpParentIdCard.isUpSuccess() &&
                        mIpStudyApplyForm.isUpSuccess() &&
                        mIpSpecialCase.isUpSuccess()) {
                    if (mIpStuIdCard.getFileInfos().size() != 0 &&
                            mIpTemporaryHousing.getFileInfos().size() != 0 &&
                            mIpParentIdCard.getFileInfos().size() != 0 &&
                            mIpStudyApplyForm.getFileInfos().size() != 0) {
                        showSaveWarn();
                    }else{
                        Tools.showToast(R.string.new_student_save_fileinfo_empty,getApplicationContext());
                    }
                } else {
                    Tools.showToast(R.string.file_unupload, getApplicationContext());
                }
            }
        });
        // `this` is passed as the listener, so this activity (through UploadBaseActivity) receives
        // pick events from all five pickers.
        mIpStuIdCard.setOnImagePickListener(this);
        mIpTemporaryHousing.setOnImagePickListener(this);
        mIpParentIdCard.setOnImagePickListener(this);
        mIpStudyApplyForm.setOnImagePickListener(this);
        mIpSpecialCase.setOnImagePickListener(this);
    }

    /**
     * Flattens all pickers into one list and wraps each FileInfo with its picker's type value.
     * Entries come out grouped in picker order: student ID, temporary housing, parent ID, apply
     * form, special. An empty picker adds nothing, and the type value is the only link from a
     * saved file back to its picker.
     */
    private List<NewStuFileInfo> getFileInfos() {
        List<NewStuFileInfo> list = new ArrayList<>();
        for (FileInfo info : mIpStuIdCard.getFileInfos()) {
            list.add(new NewStuFileInfo(info, NewStudentUitls.TypeHongKongMacao.STUDNET_ID_CARD.getValue()));
        }
        for (FileInfo info : mIpTemporaryHousing.getFileInfos()) {
            list.add(new NewStuFileInfo(info, NewStudentUitls.TypeHongKongMacao.TEMPORARY_HOUSING.getValue()));
        }
        for (FileInfo info : mIpParentIdCard.getFileInfos()) {
            list.add(new NewStuFileInfo(info, NewStudentUitls.TypeHongKongMacao.PARENT_ID_CARD.getValue()));
        }
        for (FileInfo info : mIpStudyApplyForm.getFileInfos()) {
            list.add(new NewStuFileInfo(info, NewStudentUitls.TypeHongKongMacao.STUDY_APPLY_FORM.getValue()));
        }
        for (FileInfo info : mIpSpecialCase.getFileInfos()) {
            list.add(new NewStuFileInfo(info, NewStudentUitls.TypeHongKongMacao.SPECIAL.getValue()));
        }
        return list;
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onDestroy() {
        // Each picker removes its own temporary files before super.onDestroy runs.
        mIpStuIdCard.delTmpFile();
        mIpTemporaryHousing.delTmpFile();
        mIpParentIdCard.delTmpFile();
        mIpStudyApplyForm.delTmpFile();
        mIpSpecialCase.delTmpFile();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to all five pickers together with the inherited mRandonCode;
        // which picker acts on it is decided inside ImagePick, and super.onActivityResult still
        // runs afterwards.
        mIpStuIdCard.onActivityResult(requestCode, resultCode, data, mRandonCode);
        mIpTemporaryHousing.onActivityResult(requestCode, resultCode, data, mRandonCode);
        mIpParentIdCard.onActivityResult(requestCode, resultCode, data, mRandonCode);
        mIpStudyApplyForm.onActivityResult(requestCode, resultCode, data, mRandonCode);
        mIpSpecialCase.onActivityResult(requestCode, resultCode, data, mRandonCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void doSave() {
        // Hands the merged, type-tagged list from getFileInfos to the inherited saveFileInfo.
        saveFileInfo(getFileInfos());
    }

    @Override
    protected void resetData(List<NewStuFileInfo> infos) {
        List<FileInfo> list1 = new ArrayList<>();
        List<FileInfo> list2 = new ArrayList<>();
        List<FileInfo> list3 = new ArrayList<>();
        List<FileInfo> list4 = new ArrayList<>();
        List<FileInfo> list5 = new ArrayList<>();
        // Null entries are skipped. An entry whose type matches none of the five values falls
        // through every branch, so it is neither counted nor loaded.
        for (NewStuFileInfo info : infos) {
            if (info==null){
                continue;
            }
            if (NewStudentUitls.TypeHongKongMacao.STUDNET_ID_CARD.getValue().equals(info.getType())) {
                list1.add(info.getFileInfo());
            } else if (NewStudentUitls.TypeHongKongMacao.TEMPORARY_HOUSING.getValue().equals(info.getType())) {
                list2.add(info.getFileInfo());
            } else if (NewStudentUitls.TypeHongKongMacao.PARENT_ID_CARD.getValue().equals(info.getType())) {
                list3.add(info.getFileInfo());
            } else if (NewStudentUitls.TypeHongKongMacao.STUDY_APPLY_FORM.getValue().equals(info.getType())) {
                list4.add(info.getFileInfo());
            } else if (NewStudentUitls.TypeHongKongMacao.SPECIAL.getValue().equals(info.getType())) {
                list5.add(info.getFileInfo());
            }
        }
        // The total is the number of sorted entries, set before the progress display and loads
        // start. For example, two student ID files plus one special-case file give 3.
        mTotalAttachCount = list1.size() + list2.size() + list3.size() + list4.size() + list5.size();
        showLoadProgress();
        loadImageData(list1, mIpStuIdCard);
        loadImageData(list2, mIpTemporaryHousing);
        loadImageData(list3, mIpParentIdCard);
        loadImageData(list4, mIpStudyApplyForm);
        loadImageData(list5, mIpSpecialCase);
    }
}
