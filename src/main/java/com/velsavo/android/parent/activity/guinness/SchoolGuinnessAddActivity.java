/*
 * Form for adding an entry: it shows the current child's name and class, requires the project and
 * score fields to be non-empty, then sends a save request. On success it returns RESULT_OK and
 * closes, which makes SchoolGuinnessActivity reload its list from page 1. On failure the screen
 * stays open with the typed input kept, so the user can send again.
 */
package com.velsavo.android.parent.activity.guinness;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.http.request.SaveSchoolGuinnessReq;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ToastUtils;

/**
 * 校园吉尼斯添加
 */
@ContentViewInject(ContentViewId = R.layout.activity_school_guinness_add)
public class SchoolGuinnessAddActivity extends BaseActivity {

    private EduBar mEduBar;
    private TextView mTvName;
    private TextView mTvClass;
    private EditText mEdtProject;
    private EditText mEdtScore;
    private Button mBtnSend;
    @Override
    public void initView() {
        mEduBar = new EduBar(4, this);
        mEduBar.showGrayLine();

        mEduBar.setTitle("新增校园吉尼斯");

        mTvName = (TextView) getView(R.id.tv_school_guinness_add_name);
        mTvClass = (TextView) getView(R.id.tv_school_guinness_add_class);
        mEdtProject = (EditText) getView(R.id.edt_school_guinness_add_project);
        mEdtScore = (EditText) getView(R.id.edt_school_guinness_add_score);
        mBtnSend = (Button) getView(R.id.btn_school_guinness_add_send);

        // Name and class are read from the current child. saveData reads the same values from
        // there again rather than from these views.
        mTvName.setText(app.getCurrentChildrenInfo().getName());
        mTvClass.setText(app.getCurrentChildrenInfo().getChildClazz().getName());



    }

    @Override
    public void setView() {

    }

    @Override
    public void setListener() {
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a field of spaces passes and is sent as typed.
                if(!TextUtils.isEmpty(mEdtProject.getText().toString())
                        &&!TextUtils.isEmpty(mEdtScore.getText().toString())){
                    saveData();
                }else {
                    ToastUtils.showLongMes(SchoolGuinnessAddActivity.this,"项目名称和个人最好成绩不能为空！");
                }

            }
        });
    }

    @Override
    public void doRequest() {

    }

    private void saveData(){
        SaveSchoolGuinnessReq req = new SaveSchoolGuinnessReq();
        req.userId = app.getLoginInfo().getUserId();
        // The child's name fills both applyMan and challengerName.
        req.applyMan = app.getCurrentChildrenInfo().getName();
        req.className = app.getCurrentChildrenInfo().getChildClazz().getName();
        req.challengeProject = mEdtProject.getText().toString();
        req.challengerName = app.getCurrentChildrenInfo().getName();
        // The score field's text is sent unparsed as bestTime.
        req.bestTime = mEdtScore.getText().toString();

        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean bOK, Object obj) {
                if (bOK){
                    ToastUtils.showLongMes(SchoolGuinnessAddActivity.this,"发布成功！");
                    // RESULT_OK is the only code the list screen checks before reloading, and
                    // finish() then returns the user to that screen.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        doNetWork.request();
    }
}
