/*
 * Upload screen for the foreign-household case, with five identically configured ImagePick
 * widgets, one for each required document category. The upload button requires every picker to
 * have finished uploading and to hold at least one file before showing the save warning.
 * Confirming leads to doSave, which tags each file with its category value and hands the combined
 * list to saveFileInfo. In modify mode, resetData reverses this: it sorts the fetched attachments
 * by category and reloads each group into its matching picker.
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
 * 国外上传
 * 
 */
public class UploadForeignCountryActivity extends UploadBaseActivity {

	private ImagePick mIpHouseOrWork;
	private ImagePick mIpTemporaryHousing;
	private ImagePick mIpStuParentIdCard;
	private ImagePick mIpStudyApplyForm;
	private ImagePick mIpRecommendation;
	private TextView mTvUpload;

	@Override
	public void setView() {
		// super.setView creates the title bar, so setEduBarTitle has to come after it.
		setContentView(R.layout.new_student_upload_foreign_country_activity);
		super.setView();
		setEduBarTitle(R.string.foreign_household_label);
	}

	@Override
	public void initView() {
		// 工作证明或购房证明附件
		mIpHouseOrWork = (ImagePick) findViewById(R.id.image_pick_foreign_country_buy_house_work_prove);
		// Each picker gets the same ids from Common, the NEW_STUDENT module and the same upload
		// path. Integer.MAX_VALUE as the limit leaves the number of images in practice uncapped.
		mIpHouseOrWork.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId,
				Common.studentId);
		mIpHouseOrWork.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
		mIpHouseOrWork.initImagePick(UploadForeignCountryActivity.this, "/ijinbu/api/freshmen/upload");
		mIpHouseOrWork.setImageLimit(Integer.MAX_VALUE);

		// 推荐表附件
		mIpRecommendation = (ImagePick) findViewById(R.id.image_pick_foreign_country_recommendation);
		mIpRecommendation.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId,
				Common.studentId);
		mIpRecommendation.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
		mIpRecommendation.initImagePick(UploadForeignCountryActivity.this, "/ijinbu/api/freshmen/upload");
		mIpRecommendation.setImageLimit(Integer.MAX_VALUE);

		// 临时住宿附件
		mIpTemporaryHousing = (ImagePick) findViewById(R.id.image_pick_foreign_country_temporary_housing);
		mIpTemporaryHousing.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId,
				Common.studentId);
		mIpTemporaryHousing.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
		mIpTemporaryHousing.initImagePick(UploadForeignCountryActivity.this, "/ijinbu/api/freshmen/upload");
		mIpTemporaryHousing.setImageLimit(Integer.MAX_VALUE);

		// 学生及父母身份证附件
		mIpStuParentIdCard = (ImagePick) findViewById(R.id.image_pick_foreign_country_stu_parent_id_card);
		mIpStuParentIdCard.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId,
				Common.studentId);
		mIpStuParentIdCard.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
		mIpStuParentIdCard.initImagePick(UploadForeignCountryActivity.this, "/ijinbu/api/freshmen/upload");
		mIpStuParentIdCard.setImageLimit(Integer.MAX_VALUE);

		// 入学申请表附件
		mIpStudyApplyForm = (ImagePick) findViewById(R.id.image_pick_foreign_country_study_apply);
		mIpStudyApplyForm.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId,
				Common.studentId);
		mIpStudyApplyForm.setModule(FileUploadUtil.FileUploadModule.NEW_STUDENT);
		mIpStudyApplyForm.initImagePick(UploadForeignCountryActivity.this, "/ijinbu/api/freshmen/upload");
		mIpStudyApplyForm.setImageLimit(Integer.MAX_VALUE);

		mTvUpload = (TextView) findViewById(R.id.tv_upload);
	}

	@Override
	public void setListener() {
		mTvUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two-stage check. Unfinished uploads give the file_unupload toast; then any
				// category with no files gives the empty-files toast. Only when both checks pass
				// does the save warning open.
				if (mIpHouseOrWork.isUpSuccess() && mIpTemporaryHousing.isUpSuccess() && mIpStuParentIdCard.isUpSuccess()
						&& mIpStudyApplyForm.isUpSuccess() && mIpRecommendation.isUpSuccess()) {
					if (mIpHouseOrWork.getFileInfos().size() == 0 || mIpTemporaryHousing.getFileInfos().size() == 0
							|| mIpStuParentIdCard.getFileInfos().size() == 0 || mIpStudyApplyForm.getFileInfos().size() == 0
							|| mIpRecommendation.getFileInfos().size() == 0) {
						Tools.showToast(R.string.new_student_save_fileinfo_empty, getApplicationContext());
					} else {
						showSaveWarn();
					}
				} else {
					Tools.showToast(R.string.file_unupload, getApplicationContext());
				}
			}
		});

		// All pickers report to this activity's onImagePick, which stores the random code later
		// passed back in onActivityResult.
		mIpHouseOrWork.setOnImagePickListener(UploadForeignCountryActivity.this);
		mIpTemporaryHousing.setOnImagePickListener(UploadForeignCountryActivity.this);
		mIpStuParentIdCard.setOnImagePickListener(UploadForeignCountryActivity.this);
		mIpStudyApplyForm.setOnImagePickListener(UploadForeignCountryActivity.this);
		mIpRecommendation.setOnImagePickListener(UploadForeignCountryActivity.this);
	}

	/**
	 * Each FileInfo is wrapped with its category value, in a fixed category order, and empty
	 * pickers add nothing. Example: two proofs and one file in each other picker give six entries,
	 * the first two tagged WORK_OR_HOUSE_PROVE.
	 */
	private List<NewStuFileInfo> getFileInfos() {
		List<NewStuFileInfo> lisetInfos = new ArrayList<NewStuFileInfo>();

		for (FileInfo mFileInfo : mIpHouseOrWork.getFileInfos()) {
			NewStuFileInfo info = new NewStuFileInfo(mFileInfo, NewStudentUitls.TypeForeign.WORK_OR_HOUSE_PROVE.getValue());
			lisetInfos.add(info);
		}

		for (FileInfo mFileInfo : mIpTemporaryHousing.getFileInfos()) {
			NewStuFileInfo info = new NewStuFileInfo(mFileInfo, NewStudentUitls.TypeForeign.TEMPORARY_HOUSING.getValue());
			lisetInfos.add(info);
		}

		for (FileInfo mFileInfo : mIpStuParentIdCard.getFileInfos()) {
			NewStuFileInfo info = new NewStuFileInfo(mFileInfo, NewStudentUitls.TypeForeign.STU_OR_PARENT_ID_CARD.getValue());
			lisetInfos.add(info);
		}

		for (FileInfo mFileInfo : mIpStudyApplyForm.getFileInfos()) {
			NewStuFileInfo info = new NewStuFileInfo(mFileInfo, NewStudentUitls.TypeForeign.STUDY_APPLY_FORM.getValue());
			lisetInfos.add(info);
		}

		for (FileInfo mFileInfo : mIpRecommendation.getFileInfos()) {
			NewStuFileInfo info = new NewStuFileInfo(mFileInfo, NewStudentUitls.TypeForeign.RECOMMENDATION.getValue());
			lisetInfos.add(info);
		}
		return lisetInfos;
	}

	@Override
	public void onDestroy() {
		// Every picker's temporary files are deleted before the base class is torn down.
		mIpHouseOrWork.delTmpFile();
		mIpTemporaryHousing.delTmpFile();
		mIpStuParentIdCard.delTmpFile();
		mIpStudyApplyForm.delTmpFile();
		mIpRecommendation.delTmpFile();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int arg1, Intent arg2) {
		// The same result goes to all five pickers with the code saved by the last onImagePick;
		// the activity itself does not choose one picker.
		mIpHouseOrWork.onActivityResult(requestCode, arg1, arg2, mRandonCode);
		mIpTemporaryHousing.onActivityResult(requestCode, arg1, arg2, mRandonCode);
		mIpStuParentIdCard.onActivityResult(requestCode, arg1, arg2, mRandonCode);
		mIpStudyApplyForm.onActivityResult(requestCode, arg1, arg2, mRandonCode);
		mIpRecommendation.onActivityResult(requestCode, arg1, arg2, mRandonCode);
		super.onActivityResult(requestCode, arg1, arg2);
	}

	@Override
	protected void doSave() {
		final List<NewStuFileInfo> lisetInfos = getFileInfos();
		saveFileInfo(lisetInfos);
	}

	@Override
	protected void resetData(List<NewStuFileInfo> datas) {
		List<FileInfo> houseProveList = new ArrayList<FileInfo>();
		List<FileInfo> temporaryHousList = new ArrayList<FileInfo>();
		List<FileInfo> stuOrParentIdCardList = new ArrayList<FileInfo>();
		List<FileInfo> studyApplyFormList = new ArrayList<FileInfo>();
		List<FileInfo> recommendationList = new ArrayList<FileInfo>();
		// Null entries are skipped, and entries whose type matches no category are dropped without
		// notice.
		for (NewStuFileInfo mModel : datas) {
			if (mModel != null) {
				if (NewStudentUitls.TypeForeign.WORK_OR_HOUSE_PROVE.getValue().equals(mModel.getType())) {
					houseProveList.add(mModel.getFileInfo());
				} else if (NewStudentUitls.TypeForeign.TEMPORARY_HOUSING.getValue().equals(mModel.getType())) {
					temporaryHousList.add(mModel.getFileInfo());
				} else if (NewStudentUitls.TypeForeign.STU_OR_PARENT_ID_CARD.getValue().equals(mModel.getType())) {
					stuOrParentIdCardList.add(mModel.getFileInfo());
				} else if (NewStudentUitls.TypeForeign.STUDY_APPLY_FORM.getValue().equals(mModel.getType())) {
					studyApplyFormList.add(mModel.getFileInfo());
				} else if (NewStudentUitls.TypeForeign.RECOMMENDATION.getValue().equals(mModel.getType())) {
					recommendationList.add(mModel.getFileInfo());
				}
			}
		}

		// The total must be set before showLoadProgress and loadImageData, because each load check
		// compares against it. Example: counts 3, 0, 1, 1, 0 give 5, so the dialog closes after
		// five handled entries.
		mTotalAttachCount = houseProveList.size() + temporaryHousList.size() + stuOrParentIdCardList.size() + studyApplyFormList.size()
				+ recommendationList.size();
		showLoadProgress();
		loadImageData(houseProveList, mIpHouseOrWork);
		loadImageData(temporaryHousList, mIpTemporaryHousing);
		loadImageData(stuOrParentIdCardList, mIpStuParentIdCard);
		loadImageData(studyApplyFormList, mIpStudyApplyForm);
		loadImageData(recommendationList, mIpRecommendation);
	}
}
