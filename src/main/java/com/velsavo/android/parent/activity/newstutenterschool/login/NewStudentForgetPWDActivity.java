/*
 * Freshmen version of the forgot-password screen that keeps the inherited ForgetPWActivity UI and
 * swaps in the freshmen endpoints. getSMSCode requests a reset code for the typed phone.
 * checkRequset sends the phone and the typed code, and on success opens NewStudentResetPwdActivity
 * with the phone and closes this screen. Both methods read the inherited mPhone_num, mAuth_code
 * and mHttpConfig.
 */
package com.velsavo.android.parent.activity.newstutenterschool.login;

import android.content.Intent;
import android.widget.Toast;

import com.velsavo.android.parent.activity.login.ForgetPWActivity;
import com.velsavo.android.parent.activity.newstutenterschool.http.NewStudentForgetPwdGetCodeCheckReq;
import com.velsavo.android.parent.activity.newstutenterschool.http.NewStudentForgetPwdGetCodeReq;
import com.velsavo.android.parent.bean.ResultBean;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;

public class NewStudentForgetPWDActivity extends ForgetPWActivity{

    @Override
    protected void getSMSCode(){

        NewStudentForgetPwdGetCodeReq getCodeRequest = new NewStudentForgetPwdGetCodeReq();
        getCodeRequest.phone = mPhone_num.getText().toString();
        SignGetter.setSign(getCodeRequest);

        new DoNetWork<>(NewStudentForgetPWDActivity.this, mHttpConfig,
                EmptyBean.class, getCodeRequest, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object object) {
                // Only failure gets feedback here; on success the screen stays as it is, and the
                // callback ignores the returned object.
                if (!success) {
                    Toast.makeText(NewStudentForgetPWDActivity.this, "获取验证码失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }).request();
    }


    @Override
    protected void checkRequset(){

        NewStudentForgetPwdGetCodeCheckReq req = new NewStudentForgetPwdGetCodeCheckReq();
        req.phone = mPhone_num.getText().toString();
        req.captchas = mAuth_code.getText().toString();

        new DoNetWork<>(NewStudentForgetPWDActivity.this, mHttpConfig,
                ResultBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    Intent intent = new Intent();
                    // The phone reaches the reset screen under the key userAccounts, and the
                    // receiving side must read that exact key.
                    intent.putExtra("userAccounts", mPhone_num.getText().toString());
                    intent.setClass(NewStudentForgetPWDActivity.this, NewStudentResetPwdActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing back on the
                    // reset screen skips it.
                    finish();
                }
            }
        }).request();
    }
}
