/*
 * Builds the Taiwan-household upload screen for new-student enrolment, with four image pickers for
 * house or work proof, temporary residence proof, student or parent ID card, and study application
 * form. Each picker gets ids from Common, the new-student upload module and the same upload path,
 * and this activity listens to all four. Tapping upload checks that every picker has finished
 * uploading and holds files, then shows the base class's save warning. doSave tags each file with
 * its TypeTaiwan code and saves the combined list. resetData works the other way, sorting saved
 * entries by code back into the matching pickers.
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
 * 台湾
 * 1:购房证明或工作时间证明 2.学生或家长身份证 3.暂住证明 4.就学申请表
 */
public class UploadTaiwanActivity extends UploadBaseActivity {
    /**
     * One picker per required document; each must hold at least one uploaded file before the save
     * warning can appear.
     */
    private ImagePick mIpHouseOrWork;
    private ImagePick mIpTemporaryHousing;
    private ImagePick mIpStuParentIdCard;
    private ImagePick mIpStudyApplyForm;

    private TextView mTvUpload;

    @Override
    public void setView() {
        setContentView(R.layout.new_student_upload_taiwan_activity);
        super.setView();
        setEduBarTitle(R.string.taiwan_household_label);
    }

    @Override
    public void initView() {
        super.setView();

        mIpHouseOrWork = (ImagePick) findViewById(R.id.image_pick_taiwan_buy_house_work_prove);
        // The child, class, school and student values in Common are passed as they stand when the
        // view is built.
        mIpHouseOrWork.setTheFuckParentParams(Common.childId, Common.childUserId,
                Common.classId, Common.schoolId, Common.studentId);
        mIpHouseOrWork.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        // All four pickers post to the same upload path, and a limit of Integer.MAX_VALUE leaves
        // no practical cap on pictures per slot.
        mIpHouseOrWork.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpHouseOrWork.setImageLimit(Integer.MAX_VALUE);

        mIpTemporaryHousing = (ImagePick) findViewById(R.id.image_pick_taiwan_temporary_housing);
        mIpTemporaryHousing.setTheFuckParentParams(Common.childId, Common.childUserId,
                Common.classId, Common.schoolId, Common.studentId);
        mIpTemporaryHousing.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpTemporaryHousing.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpTemporaryHousing.setImageLimit(Integer.MAX_VALUE);

        mIpStuParentIdCard = (ImagePick) findViewById(R.id.image_pick_taiwan_parent_id_card);
        mIpStuParentIdCard.setTheFuckParentParams(Common.childId, Common.childUserId,
                Common.classId, Common.schoolId, Common.studentId);
        mIpStuParentIdCard.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpStuParentIdCard.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpStuParentIdCard.setImageLimit(Integer.MAX_VALUE);

        mIpStudyApplyForm = (ImagePick) findViewById(R.id.image_pick_taiwan_study_apply);
        mIpStudyApplyForm.setTheFuckParentParams(Common.childId, Common.childUserId,
                Common.classId, Common.schoolId, Common.studentId);
        mIpStudyApplyForm.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
        mIpStudyApplyForm.initImagePick(this, "/ijinbu/api/freshmen/upload");
        mIpStudyApplyForm.setImageLimit(Integer.MAX_VALUE);

        mTvUpload = (TextView) findViewById(R.id.tv_upload);
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void setListener() {
        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: an unfinished or failed upload in any slot
                // gives the file_unupload toast first. Only when all uploads succeeded is
                // emptiness checked. For example, if three slots are filled and uploaded and the
                // fourth is empty, the empty-file toast is shown and nothing is saved.
                if (mIpHouseOrWork.isUpSuccess() && mIpTemporaryHousing.isUpSuccess() && mIpStuParentIdCard.isUpSuccess() && mIpStudyApplyForm.isUpSuccess()) {
                    if (mIpHouseOrWork.getFileInfos().size() == 0 || mIpTemporaryHousing.getFileInfos().size() == 0 || mIpStuParentIdCard.getFileInfos().size() == 0 || mIpStudyApplyForm.getFileInfos().size() == 0) {
                        Tools.showToast(R.string.new_student_save_fileinfo_empty, getApplicationContext());
                    } else {
                        showSaveWarn();
                    }
                } else {
                    Tools.showToast(R.string.file_unupload, getApplicationContext());
                }
            }
        });

        // This activity is the single listener for all four pickers, so onImagePick fires
        // whichever slot starts a pick.
        mIpHouseOrWork.setOnImagePickListener(this);
        mIpTemporaryHousing.setOnImagePickListener(this);
        mIpStuParentIdCard.setOnImagePickListener(this);
        mIpStudyApplyForm.setOnImagePickListener(this);
    }

    /**
     * 获取上传的文件
     */
    private List<NewStuFileInfo> getFileInfos() {
        // Entries are added slot by slot in screen order, and each is tagged with its slot's code.
        // For example, every temporary residence file carries "3" and every ID card file carries
        // "2".
        List<NewStuFileInfo> datas = new ArrayList<>();
        for (FileInfo item : mIpHouseOrWork.getFileInfos()) {
            datas.add(new NewStuFileInfo(item, NewStudentUitls.TypeTaiwan.WORK_OR_HOUSE_PROVE.getValue()));
        }

        for (FileInfo item : mIpTemporaryHousing.getFileInfos()) {
            datas.add(new NewStuFileInfo(item, NewStudentUitls.TypeTaiwan.TEMPORARY_HOUSING.getValue()));
        }

        for (FileInfo item : mIpStuParentIdCard.getFileInfos()) {
            datas.add(new NewStuFileInfo(item, NewStudentUitls.TypeTaiwan.STU_OR_PARENT_ID_CARD.getValue()));
        }

        for (FileInfo item : mIpStudyApplyForm.getFileInfos()) {
            datas.add(new NewStuFileInfo(item, NewStudentUitls.TypeTaiwan.STUDY_APPLY_FORM.getValue()));
        }
        return datas;
    }

    @Override
    public void onDestroy() {
        // Each picker's temporary files are removed before the base class tears down the activity.
        mIpHouseOrWork.delTmpFile();
        mIpTemporaryHousing.delTmpFile();
        mIpStuParentIdCard.delTmpFile();
        mIpStudyApplyForm.delTmpFile();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to all four pickers together with the code last stored by
        // onImagePick. The base class sees the result only after them.
        mIpHouseOrWork.onActivityResult(requestCode, resultCode, data, mRandonCode);
        mIpTemporaryHousing.onActivityResult(requestCode, resultCode, data, mRandonCode);
        mIpStuParentIdCard.onActivityResult(requestCode, resultCode, data, mRandonCode);
        mIpStudyApplyForm.onActivityResult(requestCode, resultCode, data, mRandonCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImagePick(int randonCode) {
        // mRandonCode is a shared base-class field, and each new pick overwrites it, so only the
        // latest code is kept.
        mRandonCode = randonCode;
    }

    @Override
    protected void doSave() {
        // Hands the combined, type-tagged list of all four slots to the base class's saveFileInfo.
        saveFileInfo(getFileInfos());
    }

    @Override
    protected void resetData(List<NewStuFileInfo> datas) {
        List<FileInfo> newFileInfo1 = new ArrayList<>();
        List<FileInfo> newFileInfo2 = new ArrayList<>();
        List<FileInfo> newFileInfo3 = new ArrayList<>();
        List<FileInfo> newFileInfo4 = new ArrayList<>();
        // Null entries are skipped. Entries whose type matches none of the four codes, such as
        // "5", are dropped. Calling equals on the constant means a null type simply falls through.
        for (NewStuFileInfo data : datas) {
            if (data != null) {
                if (NewStudentUitls.TypeTaiwan.WORK_OR_HOUSE_PROVE.getValue().equals(data.getType())) {
                    newFileInfo1.add(data.getFileInfo());
                } else if (NewStudentUitls.TypeTaiwan.TEMPORARY_HOUSING.getValue().equals(data.getType())) {
                    newFileInfo2.add(data.getFileInfo());
                } else if (NewStudentUitls.TypeTaiwan.STU_OR_PARENT_ID_CARD.getValue().equals(data.getType())) {
                    newFileInfo3.add(data.getFileInfo());
                } else if (NewStudentUitls.TypeTaiwan.STUDY_APPLY_FORM.getValue().equals(data.getType())) {
                    newFileInfo4.add(data.getFileInfo());
                }
            }
        }

        // The total counts only entries that were sorted into a slot, for example 2+1+1+1 = 5. It
        // is set before the progress display and the four loads start.
        mTotalAttachCount = newFileInfo1.size() + newFileInfo2.size() + newFileInfo3.size() + newFileInfo4.size();
        showLoadProgress();
        loadImageData(newFileInfo1, mIpHouseOrWork);
        loadImageData(newFileInfo2, mIpTemporaryHousing);
        loadImageData(newFileInfo3, mIpStuParentIdCard);
        loadImageData(newFileInfo4, mIpStudyApplyForm);
    }
}
