/*
 * Binds a mobile number to the logged-in account in two steps. First an SMS code is requested for
 * the number, and a 60-second countdown driven by the handler locks the send button and the phone
 * field. Then submit checks the number and a 4-character code and sends a signed bind request. On
 * success the application's LoginInfo is marked bound with the new number, so screens reading it
 * later, such as IsBindPhoneActivity, see the change.
 */
package com.velsavo.android.parent.activity.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.reply.BindMobileReg;
import com.velsavo.android.parent.http.request.GetBindSMSCodeReq;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.ResultBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;

public class BindPhoneActivity extends BaseActivity{

    private EditText mPhone_num;
    private EditText mAuth_code;
    private Button mGet_code;
    private EduBar eb;
    /**
     * Seconds left before another code may be sent; the handler counts it down to 0 and then
     * resets it to 60.
     */
    private int timeCount=60;
    @Override
    public void setView() {
        setContentView(R.layout.ac_bind_phone_layout);
        eb = new EduBar(8, this);
        eb.setTitle(getString(R.string.min_update_phone_num));
        eb.mComplete.setText("提交");
    }

    @Override
    public void initView() {
        mPhone_num = (EditText)findViewById(R.id.phone_num);
        mAuth_code = (EditText)findViewById(R.id.authcode_edittext);
        mGet_code = (Button)findViewById(R.id.getcode_btn);
        // Starts disabled because the phone field is empty when the screen opens; the text watcher
        // enables it once any text is typed.
        mGet_code.setEnabled(false);
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onDestroy() {
        // Drops pending countdown messages so no tick touches the views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setListener() {
        mPhone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only checks for emptiness, so any non-empty text enables the send button; the
                // number's format is checked when the button is pressed.
                if(mPhone_num.getText().toString().equals("")){
                    mGet_code.setEnabled(false);
                    mGet_code.setTextColor(getResources().getColor(R.color.text_gray));
                    mGet_code.setBackgroundResource(R.drawable.btn_registcode_normal);
                }else{
                    mGet_code.setEnabled(true);
                    mGet_code.setTextColor(getResources().getColor(R.color.white));
                    mGet_code.setBackgroundResource(R.drawable.btn_registcode_red);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mGet_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isMobileNO(mPhone_num.getText().toString())) {
                    Tools.showToast("请输入正确的电话号码",BindPhoneActivity.this);
                } else {
                    getSMSCode(mPhone_num.getText().toString());
                }
            }
        });
        eb.mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one toast is
                // shown. A code that is not exactly 4 characters long is rejected before any
                // request is made.
                if (!Tools.isMobileNO(mPhone_num.getText().toString())) {
                    Tools.showToast("请输入正确的电话号码", BindPhoneActivity.this);
                    return;
                }
                if (TextUtils.isEmpty(mAuth_code.getText().toString())) {
                    Tools.showToast("请输入验证码", BindPhoneActivity.this);
                    return;
                }
                if (mAuth_code.getText().toString().length() != 4) {
                    Tools.showToast("请输入正确的验证码", BindPhoneActivity.this);
                    return;
                }
                bindMobile(mPhone_num.getText().toString(),mAuth_code.getText().toString());
            }
        });
    }

    /**
     * Checks the number again with StringUtil, separately from the Tools check done in the click
     * handler, before building the request.
     */
    private void bindMobile(final String bindMobile, String authCode){
        if (StringUtil.isNotMobile(bindMobile)) {
            Tools.showToast(R.string.login_legal_tel, BindPhoneActivity.this);
            return;
        }
        BindMobileReg bindMobileReg = new BindMobileReg();
        bindMobileReg.mobile = bindMobile;
        bindMobileReg.verifyCode = authCode;
        // The sign is computed after every request field is filled, so it covers the mobile number
        // and the code.
        SignGetter.setSign(bindMobileReg);
        // Sets a 10-second connect timeout on the shared config that getSMSCode also changes.
        mHttpConfig.buildConnectTimeout(10 * 1000);
        new DoNetWork(this, mHttpConfig, ResultBean.class, bindMobileReg, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object response) {
                if (success) {
                    Tools.showToast(getString(R.string.can_use_phone_login_label),BindPhoneActivity.this);
                    // Reads the LoginInfo from the application, updates it and stores it back, so
                    // later screens read the bound state from the application.
                    EbmApplication ebmApplication = (EbmApplication)getApplication();
                    LoginInfo loginInfo = ebmApplication.getLoginInfo();
                    loginInfo.setBindMoblie(true);
                    loginInfo.setMobile(bindMobile);
                    ebmApplication.setLoginInfo(loginInfo);
                    finish();
                }

            }
        }).request("正在绑定...");
    }

    /**
     * The countdown starts only after the server reports success, so a failed send leaves the
     * button usable at once.
     */
    private void getSMSCode(final String userAccount) {
        if (StringUtil.isNotMobile(userAccount)) {
            Tools.showToast(R.string.login_legal_tel, BindPhoneActivity.this);
            return;
        }
        GetBindSMSCodeReq getSMSCodeReq = new GetBindSMSCodeReq();
        getSMSCodeReq.mobile = userAccount;
        SignGetter.setSign(getSMSCodeReq);
        mHttpConfig.buildConnectTimeout(10 * 1000);
        new DoNetWork(this, mHttpConfig, ResultBean.class, getSMSCodeReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object response) {
                if(success){
                    Tools.showToast( String.format("系统已向手机号为%s的用户发送验证信息，请注意查收！",userAccount),BindPhoneActivity.this);
                    // Shows 60s at once; the first handler tick, one second later, lowers it to
                    // 59s.
                    mGet_code.setText("重新发送(" + timeCount + "s)");
                    mGet_code.setEnabled(false);
                    countDown();
                }
            }
        }).request("发送中...");
    }

    /**
     * Each call queues a single message one second ahead; the handler calls this again while time
     * remains, so one tick runs per second.
     */
    private void countDown(){
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Runs each countdown tick on the thread that created it. From 60 the ticks show 59 down to 0,
     * which takes 60 seconds. While time remains, the button stays grey and disabled and the phone
     * field cannot take focus, so the number cannot change mid-countdown.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timeCount--;
            mGet_code.setText("重新发送(" + timeCount + "s)");
            if(timeCount > 0){
                mGet_code.setEnabled(false);
                mPhone_num.setFocusable(false);
                mPhone_num.setFocusableInTouchMode(false);
                mGet_code.setTextColor(getResources().getColor(R.color.text_gray));
                mGet_code.setBackgroundResource(R.drawable.btn_registcode_normal);
                countDown();
            }else{
                timeCount = 60;
                mGet_code.setText(getString(R.string.getcode_text));
                mGet_code.setBackgroundResource(R.drawable.btn_registcode_red);
                mGet_code.setTextColor(getResources().getColor(R.color.white));
                mGet_code.setEnabled(true);
                mPhone_num.setFocusable(true);
                mPhone_num.setFocusableInTouchMode(true);
            }
        }
    };
}
