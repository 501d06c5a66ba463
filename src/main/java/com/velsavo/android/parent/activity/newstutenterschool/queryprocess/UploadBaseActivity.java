/*
 * Shared base for the new-student attachment upload screens. It reads the student and household
 * identifiers from the launching intent, and in modify mode it fetches the saved attachments and
 * hands them to the subclass through resetData. Subclasses collect the picked files and pass them
 * from doSave to saveFileInfo, which posts them as JSON. Afterwards the screen finishes or shows a
 * follow-up dialog, depending on the dialog choice stored in isModifyBasiceInfo. While saved
 * images download, a blocking progress dialog stays up until mImageLoadCount reaches
 * mTotalAttachCount, so subclasses must set that total before calling loadImageData.
 */
package com.velsavo.android.parent.activity.newstutenterschool.queryprocess;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.bean.NewStuAttachsBean;
import com.velsavo.android.parent.activity.newstutenterschool.model.NewStuFileInfo;
import com.velsavo.android.parent.activity.newstutenterschool.model.NewStuFileSaveParams;
import com.velsavo.android.parent.http.reply.GetNewStuAttachmentsReq;
import com.velsavo.android.parent.http.reply.NewStuFaveFileReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.MessageDialog;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImagePick;
import com.google.gson.Gson;
import com.tools.component.httpclient.DownloaderCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传父类activity
 */
@SuppressLint("NewApi") public abstract class UploadBaseActivity extends BaseActivity implements ImagePick.OnImagePickListener {

    private EduBar mEduBar;

    public static final String PARAM_IS_MODIFY = "ismodify";
    public static final String PARAM_HOURSE_HOLD_ID = "householdId";
    public static final String PARAM_HOURSE_HOLD_TYPE = "householdType";
    public static final String PARAM_HOURSE_STUDENT_ID = "studentId";
    protected boolean isModify;
    protected String mHouseholdId;
    protected String mHouseholdType;
    protected String mStudentId;
    /**
     * Guards setView so the intent is read and the attachment fetch is issued only once, even if
     * setView is called again.
     */
    private boolean isSetView = false;

    protected abstract void doSave();

    @Override
    public void setView() {
        if (!isSetView) {
            // Title bar is created here, so setEduBarTitle must not be called before this method
            // has run.
            mEduBar = new EduBar(4, this);
            isModify = getIntent().getBooleanExtra(PARAM_IS_MODIFY, false);
            mHouseholdId = getIntent().getStringExtra(PARAM_HOURSE_HOLD_ID);
            mHouseholdType = getIntent().getStringExtra(PARAM_HOURSE_HOLD_TYPE);
            mStudentId = getIntent().getStringExtra(PARAM_HOURSE_STUDENT_ID);
            // A missing student id, household id or household type shows a toast and closes the
            // screen.
            if (TextUtils.isEmpty(mStudentId) || TextUtils.isEmpty(mHouseholdId) || TextUtils.isEmpty(mHouseholdType)) {
                Tools.showToast("数据异常", getApplicationContext());
                finish();
            }
            // Only an edit of earlier data loads existing attachments; a fresh upload starts with
            // empty pickers.
            if (isModify) {
                getNewStuAttachs();
            }
            isSetView = true;
        }
    }

    public static final int UOLOAD_REQUEST_CODE = 404;

    @Override
    public void initView() {
    }

    public void setEduBarTitle(int resId) {
        mEduBar.setTitle(getResources().getString(resId));
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doRequest() {
    }

    /**
     * Code from the most recent onImagePick, kept so subclasses can pass it to every picker's
     * onActivityResult.
     */
    protected int mRandonCode;

    @Override
    public void onImagePick(int randomCode) {
        this.mRandonCode = randomCode;
    }

    /**
     * A null or empty list only shows a toast and sends nothing. The callback acts only when
     * isSuccess is true and msg is non-null, otherwise the screen stays open. On success, modify
     * mode broadcasts CLOSE_EDIT_ACTIVITY and clears the shared AllInfo cache, while new mode
     * returns RESULT_OK with the original intent.
     */
    public void saveFileInfo(List<NewStuFileInfo> lisetInfos) {
        if (lisetInfos != null && lisetInfos.size() > 0) {
            NewStuFaveFileReq req = new NewStuFaveFileReq();
            NewStuFileSaveParams params = new NewStuFileSaveParams();
            params.setStudentId(mStudentId);
            params.setHouseholdId(mHouseholdId);
            params.setAttachments(lisetInfos);
            // isSubmit comes from the dialog choice made before doSave: a choice to modify basic
            // info sends "0", any other path sends "1".
            params.setIsSubmit(isModifyBasiceInfo ? "0" : "1");
            req.params = new Gson().toJson(params);
            new DoNetWork(UploadBaseActivity.this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
                @Override
                public void onResult(boolean isSuccess, Object msg) {
                    if (isSuccess && msg != null) {
                        Tools.showToast(R.string.save_success, getApplicationContext());
                        if (isModify) {
                            sendBroadcast(new Intent("CLOSE_EDIT_ACTIVITY"));
                            AllInfo.getInStance().clearAllInfo();
                        } else {
                            setResult(RESULT_OK, getIntent());
                        }
                        // When basic info is to be modified, the screen stays open for
                        // showToModifyInfo, whose button finishes it. Otherwise it closes at once.
                        if (isModifyBasiceInfo) {
                            showToModifyInfo();
                        } else {
                            finish();
                        }
                    }
                }
            }).request(getResources().getString(R.string.new_student_save_fileinfo));
        } else {
            Tools.showToast(R.string.new_student_save_fileinfo_empty, getApplicationContext());
        }
    }

    /**
     * Confirmation before saving. The left button clears isModifyBasiceInfo and runs doSave; the
     * right-button handler is empty, so nothing is saved.
     */
    protected void showSaveWarn() {
        MessageDialog tips = new MessageDialog(getResources().getString(R.string.new_student_save_file_warn_title),
                getResources().getString(R.string.new_student_save_file_warn_msg), getResources().getString(
                R.string.new_student_save_file_warn_ok), getResources().getString(R.string.new_student_save_file_warn_cancel));
        tips.setButtonLisener(new MessageDialog.OnMessageDialogListener() {

            @Override
            public void onRightClick() {
            }

            @Override
            public void onLeftClick() {
                isModifyBasiceInfo = false;
                doSave();
            }
        });
        tips.show(getFragmentManager(), "save");
    }

    /**
     * Written by the dialogs just before doSave and read in saveFileInfo, both for isSubmit and
     * for the branch taken after a successful save.
     */
    private boolean isModifyBasiceInfo = false;

    /**
     * Both buttons dismiss the dialog and save. Left sets isModifyBasiceInfo to true, right sets
     * it to false, and the flag is written before doSave so saveFileInfo sees the choice.
     */
    protected void showIsModifyBasiceInfo() {
        final MessageDialog dialog = new MessageDialog("", getResources().getString(
                R.string.need_modify_basice_info), getResources().getString(
                R.string.need_modify_basice_info_result1), getResources().getString(
                R.string.need_modify_basice_info_result2));
        dialog.setButtonLisener(new MessageDialog.OnMessageDialogListener() {

            @Override
            public void onRightClick() {
                isModifyBasiceInfo = false;
                dialog.dismiss();
                doSave();
            }

            @Override
            public void onLeftClick() {
                isModifyBasiceInfo = true;
                dialog.dismiss();
                doSave();
            }
        });
        dialog.show(getFragmentManager(), "save");
    }

    /**
     * Single-button notice (empty left label) shown after a save that chose to modify basic info.
     * Its right button dismisses the dialog and finishes the activity.
     */
    protected void showToModifyInfo() {
        final MessageDialog dialog = new MessageDialog("", getResources().getString(
                R.string.please_login_web_modify_info), "", getResources().getString(
                R.string.new_student_save_file_warn_ok));
        dialog.setButtonLisener(new MessageDialog.OnMessageDialogListener() {

            @Override
            public void onRightClick() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show(getFragmentManager(), "save");
    }

    /**
     * 获取附件接口
     */
    protected void getNewStuAttachs() {
        GetNewStuAttachmentsReq req = new GetNewStuAttachmentsReq();
        req.studentId = String.valueOf(mStudentId);
        DoNetWork task = new DoNetWork(this, mHttpConfig, NewStuAttachsBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSuccess, Object msg) {
                if (isSuccess) {
                    if (msg != null) {
                        // Any exception while reading the result, such as a null result or null
                        // attachments list, is swallowed and leaves the list empty, so resetData
                        // still runs with zero items.
                        List<NewStuFileInfo> list = new ArrayList<NewStuFileInfo>();
                        try {
                            list.addAll(((NewStuAttachsBean) msg).getResult().getAttachments());
                        } catch (Exception e) {
                        }
                        resetData(list);
                    }
                }
            }
        });
        task.request(true);
    }

    protected abstract void resetData(List<NewStuFileInfo> datas);

    private ProgressDialog mProgressDialog;

    /**
     * Any earlier dialog is dismissed first, so only one dialog is held in mProgressDialog. It is
     * not cancelable and closes only through checkLoadProgress.
     */
    protected void showLoadProgress() {
        dismissLoadProgress();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在加载数据...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void dismissLoadProgress() {
        if (mProgressDialog != null) {
            // The reference is cleared only when the dialog was showing; a dialog that is no
            // longer showing stays referenced.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Set by the subclass to the number of attachments to reload. mImageLoadCount counts each
     * entry handled, whether downloaded, failed or skipped.
     */
    protected int mTotalAttachCount = 0;
    private int mImageLoadCount = 0;

    private void checkLoadProgress() {
        // Example: with a total of 3, the third finished entry brings the count to 3 and closes
        // the dialog. A total of 0 closes it on the first check.
        if (mImageLoadCount >= mTotalAttachCount) {
            dismissLoadProgress();
        }
    }

    protected void loadImageData(List<FileInfo> list, final ImagePick imagePick) {
        // Checked before the loop so an empty reload, where no callback will ever fire, still
        // closes the dialog.
        checkLoadProgress();
        for (final FileInfo fileInfo : list) {
            if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getUrl())) {
                // Downloads the large-picture form of the full URL through CacheUtil, which
                // reports a local path to the callback.
                new CacheUtil().getPath(mHttpConfig, UploadBaseActivity.this,
                        Common.setBigPic(Tools.getCommpleteAddress(fileInfo.getUrl())), new DownloaderCallback() {

                    @Override
                    public void isSuccess(boolean flag, String s) {
                        // Counted before branching so failed downloads also move the count toward
                        // the total and cannot leave the dialog open.
                        mImageLoadCount++;
                        if (flag) {
                            fileInfo.setLocalPath(s);
                            imagePick.addImage(fileInfo);
                        } else {
                            Tools.showToast("加载图片失败...", getApplicationContext());
                        }
                        checkLoadProgress();
                    }
                });
            } else {
                // Entries that are null or have no URL count as handled immediately.
                mImageLoadCount++;
                checkLoadProgress();
            }
        }
    }
}
