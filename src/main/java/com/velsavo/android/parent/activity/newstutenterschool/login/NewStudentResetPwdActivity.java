/*
 * Freshmen password reset that reuses the ResetPWActivity screen and overrides only doRequest. It
 * sends the inherited userPhone and the MD5 digest of the trimmed new password as a signed
 * NewStudentResetPwdReq. On success it blanks the saved login password and moves on to
 * NewStudentResetSuccessActivity.
 */
package com.velsavo.android.parent.activity.newstutenterschool.login;

import android.content.Intent;
import android.content.SharedPreferences;

import com.velsavo.android.parent.activity.login.ResetPWActivity;
import com.velsavo.android.parent.activity.newstutenterschool.http.NewStudentResetPwdReq;
import com.velsavo.android.parent.bean.ResultBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.SignGetter;

public class NewStudentResetPwdActivity extends ResetPWActivity {

    @Override
    public void doRequest(){

        NewStudentResetPwdReq req = new NewStudentResetPwdReq();
        req.userAccount = userPhone;
        req.userPassword = JPushMD5.getMD5(mNewPassWord.getText().toString().trim());
        SignGetter.setSign(req);
        new DoNetWork<>(NewStudentResetPwdActivity.this, mHttpConfig,
                ResultBean.class, req,
                new DoNetWork.MsgCallback() {
                    @Override
                    public void onResult(boolean success, Object object) {
                        if(success){
                        // Uses the same file and key as NewStudentLoginActivity, so its form comes
                        // back with the password cleared while the phone stays.
                        SharedPreferences   preferences = getSharedPreferences("new_student_iwl_loginvalue",
                                MODE_PRIVATE);
                            preferences.edit().putString("new_student_pwd", "").commit();
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), NewStudentResetSuccessActivity.class);
                            startActivity(intent);
                            // Finishing here drops the reset screen, so back cannot return to it.
                            finish();
                        }
                    }
                }).request(true);
    }




}
