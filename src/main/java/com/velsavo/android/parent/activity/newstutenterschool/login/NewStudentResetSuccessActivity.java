/*
 * Freshmen reset-success screen that relabels the inherited sureButton and sends the user back to
 * NewStudentLoginActivity.
 */
package com.velsavo.android.parent.activity.newstutenterschool.login;

import android.content.Intent;
import android.view.View;

import com.velsavo.android.parent.activity.login.ResetSuccessActivity;

public class NewStudentResetSuccessActivity extends ResetSuccessActivity {

    @Override
    public void initView(){
        super.initView();
        sureButton.setText("返回首页登录");
    }

    @Override
    public void setListener(){
        // super.setListener is not called, so this handler replaces whatever the parent's
        // setListener would attach; it opens the login screen and finishes this one.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), NewStudentLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

}
