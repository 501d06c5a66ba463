/*
 * Lets the user set a new password for the account passed in the "userAccounts" intent extra. The
 * OK button's look and clickable state follow whether the field has any text. A tap validates the
 * password before doRequest sends the account and the new password. On success it clears the saved
 * password and moves to ResetSuccessActivity.
 */
package com.velsavo.android.parent.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.bean.ResultBean;
import com.velsavo.android.parent.http.request.ResetPassWordReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;

public class ResetPWActivity extends BaseActivity {

    protected EditText mNewPassWord;
    private Button mOkBtn;
    protected String userPhone ;
    @Override
    public void setView() {
        setContentView(R.layout.reset_pw_activity);
        new EduBar(4, this).setTitle(getString(R.string.reset_pw));
        // The account comes only from the launching intent; if that extra is absent, userPhone is
        // null and is sent as-is.
        userPhone = getIntent().getStringExtra("userAccounts");
    }

    @Override
    public void initView() {
        mNewPassWord = (EditText) findViewById(R.id.reset_pw);
        mOkBtn = (Button)findViewById(R.id.reset_sure);
    }

    @Override
    public void setListener() {
        mNewPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text makes the button tappable; the real rules are checked again
                // on click.
                if(mNewPassWord.getText().length() >  0 ){
                    mOkBtn.setClickable(true);
                    mOkBtn.setBackgroundResource(R.drawable.btn_next_blue);
                    mOkBtn.setTextColor(getResources().getColor(R.color.white));
                }else{
                    mOkBtn.setClickable(false);
                    mOkBtn.setBackgroundResource(R.drawable.btn_registcode_normal);
                    mOkBtn.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tools.isPassWord must accept the text and its length must be 6 to 25 inclusive;
                // "abc12" (5 characters) gets the hint toast instead of a request.
                if(Tools.isPassWord(mNewPassWord.getText().toString()) && mNewPassWord.getText().length() >= 6 && mNewPassWord.getText().length() <= 25){
                    doRequest();
                }else{
                    Tools.showToast("请输入6到25个数字或字母的组合",ResetPWActivity.this);
                }
            }
        });
    }

    @Override
    public void doRequest() {
        ResetPassWordReq req = new ResetPassWordReq();
        req.userAccount = userPhone;
        req.userPwd = mNewPassWord.getText().toString();
        SignGetter.setSign(req);
        mHttpConfig.buildConnectTimeout(10000);
        new DoNetWork(this, mHttpConfig, ResultBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean ret, Object baseResult) {
                if (ret) {

                    // Blanks the stored "pwd" value so the old password is not offered on the next
                    // login; commit() writes it synchronously before the next screen starts.
                    getSharedPreferences("iwl_loginvalue", 0).edit().putString("pwd", "").commit();
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), ResetSuccessActivity.class);
                    startActivity(intent);
                    // Finishing here means back from the success screen does not return to the
                    // reset form.
                    ResetPWActivity.this.finish();

                }
            }
        }).request(true);
    }

}
