/*
 * Lets the parent submit an outside-school performance record for the current child, made of a
 * type chosen through a dialog, a text comment and image or sound attachments gathered by the
 * ImageSoundPick widget. setView stores the student id and initView loads the type titles and
 * configures the picker. The submit button runs doRequest, which validates the input, stops the
 * picker and refuses to send until every attachment has uploaded; it then builds and signs an
 * AddOutsidePerfermanceReq. The public getCurPosition and setCurPosition let outside code read and
 * change the selection, which is kept in type as a one-based value. A successful submit returns
 * RESULTCODE_WITH_ADD to the caller, pausing or going back stops the picker, and destroying the
 * screen deletes the picker's temporary files.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.http.request.AddOutsidePerfermanceReq;
import com.velsavo.android.parent.util.DialogUtils;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImageSoundPick;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddPerfermanceActivity extends BaseActivity {

    private String mStudentId;
    private String[] titles;

    private TextView tvType;
    private LinearLayout typeLinear;
    private EditText etContent;
    private EduBar mEduBar;
    private ImageSoundPick mImageSoundPick;

    /**
     * 所选类型，等于 titles 中的位置加一
     */
    private int type;

    @Override
    public void setView() {

        setContentView(R.layout.activity_add_perfermance);

        mEduBar = new EduBar(8, this);
        mEduBar.setTitle(getResources().getString(R.string.add_outside_school_performence_label));
        mEduBar.mComplete.setText(getResources().getString(R.string.releasesubmit));

        mStudentId = app.getCurrentChildSId();
    }

    @Override
    public void initView() {
        // Must be loaded before setCurPosition runs, because setCurPosition indexes this array
        // directly.
        titles = getResources().getStringArray(R.array.performance_type_title2);
        // The picker gets its parent ids, sound support and upload module before initImageSound is
        // called.
        mImageSoundPick = (ImageSoundPick) findViewById(R.id.add_perfermance_imagesound);
        mImageSoundPick.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
        mImageSoundPick.setSoundEnable(true);
        mImageSoundPick.setModule(FileUploadUtil.FileUploadModule.OUTSIDE_SCHOOL_PERFORMANCE);
        mImageSoundPick.initImageSound(this);
        typeLinear = (LinearLayout) findViewById(R.id.linear_choose_perfermance_type);
        etContent = (EditText) findViewById(R.id.et_input_perfermance_content);
        tvType = (TextView) findViewById(R.id.tv_perfermance_type);
    }

    @Override
    public void setListener() {
        typeLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog receives this activity; the selection comes back through
                // setCurPosition.
                DialogUtils.getInstance().AddOutSidePerfermanceDialog(AddPerfermanceActivity.this);
            }
        });
        mEduBar.mComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                doRequest();
            }
        });

        mEduBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageSoundPick.stop();
                finish();
            }
        });
    }

    @Override
    public void doRequest() {

        if (this.isParamCorrect()) {
            // Playback or recording is stopped before the upload state is checked.
            mImageSoundPick.stop();
            // If any attachment has not finished uploading, a toast is shown and nothing is sent.
            if (!mImageSoundPick.isUploadSuccess()) {
                Tools.showToast(R.string.file_unupload, getApplicationContext());
                return;
            }
            AddOutsidePerfermanceReq req = new AddOutsidePerfermanceReq();
            req.studentId = mStudentId;
            req.comment = etContent.getText().toString();

            // performanceDay is always today's date on the device in year-month-day form, not a
            // date the user picks.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            req.performanceDay = sd.format(Calendar.getInstance().getTime());

            // The picker's file infos are copied into a raw list and serialized by Gson into a
            // JSON array string, which is "[]" when no file was attached.
            List beans = new ArrayList<>();
            beans.addAll(mImageSoundPick.getFileInfos());
            String strJson = new Gson().toJson(beans);
            req.attachsPath = strJson;
            // Sent as the one-based type, so picking the second title sends "2".
            req.typeid = String.valueOf(type);
            // Signing comes last, after every request field has been assigned.
            SignGetter.setSign(req);
            new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
                @Override
                public void onResult(boolean success, Object data) {
                    // On failure nothing is done here, so the screen stays open with its input.
                    if (success) {
                        Tools.showToast(R.string.submit_success, getApplicationContext());
                        Intent i = getIntent();
                        // The launching intent is handed back as the result data.
                        setResult(OutsideSchoolActivity.RESULTCODE_WITH_ADD, i);
                        finish();
                    }
                }
            }).request(getString(R.string.loading_please_wait));

        }

    }

    /**
     * 获取当前所选项
     *
     * @return
     */
    public int getCurPosition() {
        // Returns -1 while nothing is chosen, because type starts at 0.
        return type - 1;
    }

    public void setCurPosition(int position) {
        // Position 0 is stored as type 1. The type is recorded even before initView runs, but the
        // label is only set once tvType exists, and position must be a valid index into titles.
        type = position + 1;

        if (tvType == null) {
            return;
        }
        tvType.setText(titles[position]);
    }

    /**
     * 校验参数是否正确
     *
     * @return 正确返回true， 否则false
     */
    private boolean isParamCorrect() {
        // Whether a type was chosen is judged from the label text, not from the type field.
        if (TextUtils.isEmpty(this.tvType.getText().toString())) {
            Tools.showToast(R.string.feedb_parise_type, getApplicationContext());
            return false;
        } else if (TextUtils.isEmpty(this.etContent.getText().toString())
                && mImageSoundPick.getFileInfos().size() == 0) {
            // Rejects only when both the comment and the attachment list are empty, so either one
            // alone is enough.
            Tools.showToast(R.string.feedb_parise_msg, getApplicationContext());
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the picker first so it can take in images or sounds that were chosen.
        mImageSoundPick.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Stops any playback or recording whenever the screen leaves the foreground.
        mImageSoundPick.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The picker's temporary files are removed when the screen is destroyed.
        mImageSoundPick.delTmpFile();
        super.onDestroy();
    }

}
