/*
 * Shows the registration result: initView reads the username and password RegistActivity saved to
 * the new_student_iwl_loginvalue preferences, and intoHomeOnClick moves on to
 * NewStudentLoginActivity.
 */
package com.velsavo.android.parent.activity.newstutenterschool.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

/**
 * 描述：注册成功
 */
public class RegisterSuccessActivity extends BaseActivity {

    private SharedPreferences preferences;
    private EduBar eb;

    @Override
    public void setView() {
        setContentView(R.layout.register_success_layout);
        eb=new EduBar(2,this);
        eb.setTitle(getString(R.string.register_success));
    }

    /**
     * Public with a single View parameter, the signature a layout onClick handler needs; finishing
     * keeps this screen off the back stack.
     */
    public void intoHomeOnClick(View v) {
        // 进入新生登录页
        startActivity(new Intent(RegisterSuccessActivity.this,NewStudentLoginActivity.class));
        finish();
    }

    @Override
    public void initView() {
        preferences = getSharedPreferences("new_student_iwl_loginvalue", MODE_PRIVATE);
        TextView account_tv = (TextView) findViewById(R.id.register_succcess_account);
        TextView pwd_tv = (TextView) findViewById(R.id.register_succcess_pwd);
        // A missing key falls back to an empty string, so the label then shows only its prefix.
        account_tv.setText("用户名：" + preferences.getString("new_student_username", ""));
        pwd_tv.setText("密码：" + preferences.getString("new_student_pwd", ""));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doRequest() {

    }
}
