/*
 * Runs the new-student registration screen: the user types a phone number, asks for an SMS code,
 * then enters that code and a password and submits. Text watchers on the three fields switch the
 * code and register buttons between their active and grey states. getSMSCode sends the code
 * request and, on success, starts a 60-second countdown on a Timer whose ticks update the code
 * button on the UI thread. Submitting saves the trimmed phone and password to the preferences file
 * RegisterSuccessActivity reads, then registerUser sends the signed request and opens
 * RegisterSuccessActivity on success. The timer and its counter are shared by getSMSCode,
 * registerUser's failure paths and onDestroy.
 */
package com.velsavo.android.parent.activity.newstutenterschool.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.activity.newstutenterschool.bean.NewStuLoginBean;
import com.velsavo.android.parent.activity.newstutenterschool.http.GetNewStudentSMSCodeReq;
import com.velsavo.android.parent.activity.newstutenterschool.http.NewStudentRegisterReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：注册界面
 */
public class RegistActivity extends BaseActivity {

    private EditText registPhone;
    private EditText registPW;
    private EditText registCode;
    private Button getCodeBtn;
    private Button registBtn;
    private Button gotoLoginBtn;
    /**
     * Opened in initView under the same file name that RegisterSuccessActivity reads, so the
     * username and password saved on submit can be shown there.
     */
    private SharedPreferences preferences;


    @Override
    public void setView() {
        setContentView(R.layout.regist_activity);
        EduBar eb = new EduBar(4, this);
        eb.setTitle(getString(R.string.regist_reg));
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void initView() {
        preferences = getSharedPreferences("new_student_iwl_loginvalue", MODE_PRIVATE);
        registPhone = (EditText) findViewById(R.id.regist_phone);
        registCode = (EditText) findViewById(R.id.authcode_edittext);
        registPW = (EditText) findViewById(R.id.regist_pw);
        getCodeBtn = (Button) findViewById(R.id.getcode_btn);
        registBtn = (Button) findViewById(R.id.regist_btn);
        gotoLoginBtn = (Button) findViewById(R.id.btn_gologin);
        // The register button starts disabled until the text watchers see the required fields
        // filled.
        registBtn.setClickable(false);
    }

    @Override
    public void setListener() {
        // 为输入手机号添加textchanged事件
        registPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a number accepted by Tools.isMobileNO makes the code button usable; any
                // edit that breaks the format, such as deleting one digit, disables it again.
                if (Tools.isMobileNO(s.toString())) {
                    getCodeBtn.setClickable(true);
                    getCodeBtn.setBackgroundResource(R.drawable.btn_registcode_red);
                    getCodeBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    getCodeBtn.setClickable(false);
                    getCodeBtn.setBackgroundResource(R.drawable.btn_registcode_normal);
                    getCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
                }
                // All three fields are re-checked, not just this one, because any field can be the
                // last to be filled or cleared; here only non-emptiness is tested.
                if (!registPhone.getText().toString().equals("") && !registCode.getText().toString().equals("")
                        && !registPW.getText().toString().equals("")) {
                    registBtn.setClickable(true);
                    registBtn.setTextColor(getResources().getColor(R.color.white));
                    registBtn.setBackgroundResource(R.drawable.btn_next_blue);
                } else {
                    registBtn.setClickable(false);
                    registBtn.setTextColor(getResources().getColor(R.color.text_gray));
                    registBtn.setBackgroundResource(R.drawable.btn_next_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 为输入验证码添加textchanged事件
        registCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!registPhone.getText().toString().equals("") && !registCode.getText().toString().equals("")
                        && !registPW.getText().toString().equals("")) {
                    registBtn.setClickable(true);
                    registBtn.setTextColor(getResources().getColor(R.color.white));
                    registBtn.setBackgroundResource(R.drawable.btn_next_blue);
                } else {
                    registBtn.setClickable(false);
                    registBtn.setTextColor(getResources().getColor(R.color.text_gray));
                    registBtn.setBackgroundResource(R.drawable.btn_next_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 为输入密码添加textchanged事件
        registPW.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password watcher also requires a length of 6 to 25 characters, so a
                // 5-character password keeps the button grey; the phone and code watchers test
                // only that each field is non-empty.
                if (!registPhone.getText().toString().equals("") && !registCode.getText().toString().equals("")
                        && !registPW.getText().toString().equals("") && registPW.getText().length() >= 6 && registPW.getText().length() <= 25) {
                    registBtn.setClickable(true);
                    registBtn.setTextColor(getResources().getColor(R.color.white));
                    registBtn.setBackgroundResource(R.drawable.btn_next_blue);
                } else {
                    registBtn.setClickable(false);
                    registBtn.setTextColor(getResources().getColor(R.color.text_gray));
                    registBtn.setBackgroundResource(R.drawable.btn_next_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 获取验证码的点击事件
        getCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getSMSCode();
            }
        });

        // 注册按钮的点击事件
        registBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 验证密码
                if (!Tools.isPassWord(registPW.getText().toString())) {
                    Tools.showToast("密码必须是数字或字符组成", RegistActivity.this);
                } else {
                    // Stores the trimmed phone and password before the request goes out; commit
                    // writes synchronously, so the values are on disk before
                    // RegisterSuccessActivity reads them.
                    preferences.edit()
                            .putString("new_student_username", registPhone.getText().toString().trim())
                            .putString("new_student_pwd", registPW.getText().toString().trim()).commit();

                    // 验证成功后，调用注册方法。
                    registerUser();
                }
            }
        });

        gotoLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens LoginActivity without finishing this screen, so back returns to the form.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Countdown state for the code button: time holds the seconds left, the task is rebuilt on
     * each successful code request because a TimerTask can be scheduled only once, and timer is
     * set to null once cancelled so the later null checks skip it.
     */
    TimerTask task;
    private Timer timer = new Timer();
    private int time = 60;

    /**
     * 描述：获取验证码请求
     */
    private void getSMSCode() {
        GetNewStudentSMSCodeReq req = new GetNewStudentSMSCodeReq();
        // The phone is sent as typed, without trimming.
        req.phone = registPhone.getText().toString();
        SignGetter.setSign(req);

        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean result, Object obj) {
                if (result) {
                    // Each tick posts to the UI thread because a TimerTask runs on the Timer's own
                    // background thread and views may only be changed from the main thread.
                    task = new TimerTask() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // With time starting at 60 and ticks every 1000 ms from delay
                                    // 0, the button shows 60(s) down to 1(s) over the first 60
                                    // ticks; on the 61st tick time is 0, so the button is restored
                                    // and the timer stopped.
                                    if (time <= 0) {
                                        getCodeBtn.setClickable(true);
                                        getCodeBtn.setBackgroundResource(R.drawable.btn_registcode_red);
                                        getCodeBtn.setTextColor(getResources().getColor(R.color.white));
                                        getCodeBtn.setText("获取验证码");
                                        if (timer != null) {
                                            timer.cancel();
                                            timer.purge();
                                            timer = null;
                                        }
                                    } else {
                                        getCodeBtn.setClickable(false);
                                        getCodeBtn.setBackgroundResource(R.drawable.btn_registcode_normal);
                                        getCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
                                        getCodeBtn.setText(time+"(s)");
                                    }
                                    // Runs after every tick, the last one included, leaving time
                                    // at -1 until the next request resets it to 60.
                                    time--;
                                }
                            });
                        }
                    };
                    time = 60;
                    try {
                        // Any running countdown is cancelled first so two tasks never tick the
                        // same counter; a cancelled Timer accepts no new tasks, hence the fresh
                        // instance.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.schedule(task, 0, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // On failure the button is restored at once so the user can ask for a code
                    // again.
                    Tools.showToast(R.string.new_student_auth_code_error, RegistActivity.this.getApplicationContext());
                    time = 60;
                    getCodeBtn.setClickable(true);
                    getCodeBtn.setBackgroundResource(R.drawable.btn_registcode_red);
                    getCodeBtn.setTextColor(getResources().getColor(R.color.white));
                    getCodeBtn.setText("获取验证码");
                }
            }
        }).request();
    }

    /**
     * 描述：初始化注册请求参数
     */
    private NewStudentRegisterReq getRegisterParam() {
        NewStudentRegisterReq req = new NewStudentRegisterReq();
        req.userAccount = registPhone.getText().toString();
        req.userPassword = JPushMD5.getMD5(registPW.getText().toString());
        req.captchas = registCode.getText().toString();

        SignGetter.setSign(req);
        return req;
    }

    /**
     * 描述：注册用户
     */
    private void registerUser() {
        // getRegisterParam fills and signs the request from the raw text; the account, password
        // and code are then set again from trimmed text, with the password passed through
        // JPushMD5.getMD5 rather than sent as typed.
        final NewStudentRegisterReq req = getRegisterParam();
        req.userAccount = registPhone.getText().toString().trim();
        req.userPassword = JPushMD5.getMD5(registPW.getText().toString().trim());
        req.captchas = registCode.getText().toString().trim();

        new DoNetWork(this, mHttpConfig, NewStuLoginBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean result, Object obj) {
                try {
                    if (result) {
                        // A wrong result type or a null obj throws here and lands in the catch
                        // below, which shows the fail toast.
                        NewStuLoginBean newStuLoginBean = (NewStuLoginBean) obj;
                        // The login info is kept on the app object, and this screen is finished so
                        // back does not return to the form.
                        app.setNewStudentLoginInfo(newStuLoginBean.getResult());
                        Intent intent = new Intent(RegistActivity.this, RegisterSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A failed registration cuts a running countdown short and restores the
                        // code button so a fresh code can be requested; with no timer running this
                        // branch changes nothing and shows no toast itself.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                            time = 60;
                            getCodeBtn.setClickable(true);
                            getCodeBtn.setBackgroundResource(R.drawable.btn_registcode_red);
                            getCodeBtn.setTextColor(getResources().getColor(R.color.white));
                            getCodeBtn.setText("获取验证码");
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the result handling shows a generic fail toast and resets
                    // the countdown the same way as the failure branch.
                    Tools.showToast(R.string.fail, RegistActivity.this.getApplicationContext());
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                        time = 60;
                        getCodeBtn.setClickable(true);
                        getCodeBtn.setBackgroundResource(R.drawable.btn_registcode_red);
                        getCodeBtn.setTextColor(getResources().getColor(R.color.white));
                        getCodeBtn.setText("获取验证码");
                    }
                }
            }
        }).request(getString(R.string.loading_please_wait));
    }

    @Override
    public void onDestroy() {
        try {
            // Stopping the timer keeps its thread from posting ticks to the views of a destroyed
            // activity.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
