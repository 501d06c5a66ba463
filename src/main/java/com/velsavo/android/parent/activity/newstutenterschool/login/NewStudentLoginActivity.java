/*
 * Freshmen login screen. It restores the last entered phone and password from a private
 * SharedPreferences file, checks the inputs when login is tapped, saves them, and posts a signed
 * NewStudentLoginReq through DoNetWork. On success it stores the parsed NewStuLoginBean result on
 * app and opens NewStudentHomeActivity. The register and forgot-password links start
 * RegistActivity and NewStudentForgetPWDActivity.
 */
package com.velsavo.android.parent.activity.newstutenterschool.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.NewStudentHomeActivity;
import com.velsavo.android.parent.activity.newstutenterschool.bean.NewStuLoginBean;
import com.velsavo.android.parent.activity.newstutenterschool.http.NewStudentLoginReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;

public class NewStudentLoginActivity extends BaseActivity {
    private Context context;

    protected EditText mUsername,mPassword;
    protected TextView mForget;
    private Button mLoginButton;

    private SharedPreferences preferences;
    /**
     * NewStudentResetPwdActivity opens this same file name and clears the new_student_pwd key
     * after a reset, so both names must stay in step.
     */
    private final static String SHAREDFREFERENCES_NAME = "new_student_iwl_loginvalue";


    @Override
    public void setView() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_student_login_layout);

        EduBar titleBar = new EduBar(4,this);
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        titleBar.setTitle(getString(R.string.new_student_enter_school_sys_label));
        titleBar.setTitleColor(R.color.access_green);
        titleBar.setBackButtonRes(R.drawable.back_arrow_green);
        titleBar.hideGrayLine();

        context = this;
       // Created here and read in onResume, so setView must run before the first onResume;
       // otherwise the restore step fails on a null field.
       preferences = getSharedPreferences(SHAREDFREFERENCES_NAME,MODE_PRIVATE);

    }

    @Override
    public void initView() {

        mUsername = (EditText) findViewById(R.id.username_edit);
        mPassword = (EditText) findViewById(R.id.password_edit);
        mForget = (TextView) findViewById(R.id.forget_password);
        mLoginButton = (Button) findViewById(R.id.login_button);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the form from the saved values, using empty strings when nothing is stored;
        // setSelection moves the cursor to the end of the text.
        mUsername.setText(preferences.getString("new_student_username", ""));
        mUsername.setSelection(mUsername.length());
        mPassword.setText(preferences.getString("new_student_pwd", ""));
        mPassword.setSelection(mPassword.length());
    }

    @Override
    public void setListener() {

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,RegistActivity.class));
            }
        });

        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, NewStudentForgetPWDActivity.class);
                startActivity(intent);
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRequest();
            }
        });

    }

    /**
     * Empty override: calling toLogin on this screen does nothing.
     */
    @Override
    public void toLogin() {

    }

    /**
     * 校验输入后登录
     */
    @Override
    public void doRequest(){

        // Both fields are trimmed, so input made only of spaces counts as empty. If both are
        // empty, two toasts show one after the other. The mobile check runs only when both fields
        // are filled, so for example "12345" with any password gets the login_legal_tel toast and
        // no request is sent.
        String username = mUsername.getText().toString().trim();
        String pwd = mPassword.getText().toString().trim();

        if (StringUtil.isEmpty(username)||StringUtil.isEmpty(pwd)) {
            if(StringUtil.isEmpty(username)){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_name_notnull), Toast.LENGTH_LONG).show();
            }
            if(StringUtil.isEmpty(pwd)){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_pwd_notnull), Toast.LENGTH_LONG).show();
            }
        }else if (StringUtil.isNotMobile(username)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_legal_tel),Toast.LENGTH_LONG).show();
        }else{
            Login();
        }

    }

    /**
     * Saves the trimmed phone and password before the request, so they are kept even if the login
     * then fails; commit writes synchronously.
     */
    private void Login(){

            preferences.edit().putString("new_student_username", mUsername.getText().toString().trim())
                    .putString("new_student_pwd", mPassword.getText().toString().trim()).commit();
            request();
    }
    /**
     * 封装请求参数
     * @return
     */
    private NewStudentLoginReq getLoginParam(){

        NewStudentLoginReq param = new NewStudentLoginReq();
        param.userAccount = mUsername.getText().toString().trim();
        // The request carries the MD5 digest of the trimmed password, not the typed text.
        param.userPassword = JPushMD5.getMD5(mPassword.getText().toString().trim());
        SignGetter.setSign(param);
        return param;
    }

    /**
     * 解析响应信息，并跳转到主页
     */
    private void request() {

        NewStudentLoginReq loginParam = getLoginParam();

        new DoNetWork<>(NewStudentLoginActivity.this, mHttpConfig,
                NewStuLoginBean.class,
                loginParam,
                new DoNetWork.MsgCallback() {
                    @Override
                    public void onResult(boolean success, Object object) {
                                         if (success) {
                                             try{
                                                 // A failed cast, or an exception from
                                                 // setNewStudentLoginInfo or startActivity, lands in
                                                 // the catch and shows the fail toast; a request that
                                                 // reports failure does nothing here.
                                                 NewStuLoginBean bean = (NewStuLoginBean) object;
                                                 app.setNewStudentLoginInfo(bean.getResult());
                                                 Intent intent = new Intent(context,NewStudentHomeActivity.class);
                                                 // This screen is not finished, so pressing back from
                                                 // the home screen returns to the login form, which
                                                 // onResume refills.
                                                 startActivity(intent);
                                             }catch (Exception e){
                                                 Tools.showToast(R.string.fail,getApplicationContext());
                                             }

                }
            }
        }).request(getString(R.string.login_waiting));
    }



}
