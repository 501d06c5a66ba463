/*
 * Binds an external account to a phone number: the user requests an SMS code, enters a 4-digit
 * code and submits. On success the login state is stored the way LoginActivity.doRequest does it,
 * the other login screens are closed and home opens. After a code is sent, a Handler counts down
 * 60 seconds, once per second. During the countdown the code button is disabled and the phone
 * field cannot take focus. Text watchers re-run canCommit on every edit, and a static reference to
 * the live instance is set in initView and cleared in onDestroy.
 */
package com.velsavo.android.parent.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.bean.LoginBean;
import com.velsavo.android.parent.http.reply.GetOtherAccountBindCodeReq;
import com.velsavo.android.parent.http.reply.OtherAccountBindReq;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.ActivityManagerUtils;
import com.velsavo.android.parent.util.JPushUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.bean.ResultBean;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.LoginCache;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;

/**
 * The layout comes from this annotation, and setView is left empty.
 */
@ContentViewInject(ContentViewId = R.layout.activity_other_account_bind)
public class OtherAccountBindActivity extends BaseActivity implements View.OnClickListener{
    private EduBar mEdubar;
    private EditText etPhone,authcodeEdittext;
    private Button getCode, commit;
    /**
     * Set in initView. onDestroy clears it only if it still points to this instance, so a newer
     * instance's reference survives the destruction of an older one.
     */
    private static OtherAccountBindActivity activity;
    /**
     * Seconds left in the countdown; the handler puts it back to 60 when the countdown reaches 0.
     */
    private int num = 60;

    /**
     * 短信验证码的handler
     */
    Handler handler = new Handler() {
        // Each message lowers num and shows it, then schedules the next tick while num > 0.
        // Example: countDown shows 60, the first tick shows 59 after one second, and the sixtieth
        // tick reaches 0. At that point the button and the phone field's focus are restored, and
        // num returns to 60.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            num--;
            getCode.setText(num + "（s）");
            if (num > 0) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                num = 60;
                getCode.setText(getString(R.string.getcode_text));
                getCode.setEnabled(true);
                getCode.setBackgroundResource(R.drawable.btn_registcode_red);
                getCode.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);
            }
        };
    };


    /**
     * Returns null before initView runs and after this instance is destroyed.
     */
    public static OtherAccountBindActivity getInstance(){
        return activity;
    }

    @Override
    public void initView() {
        activity = this;
        mEdubar = new EduBar(4, this);
        mEdubar.setTitle("关联爱进步账号");
        authcodeEdittext = (EditText)getView(R.id.authcode_edittext);
        getCode = (Button)getView(R.id.getcode_btn);
        commit = (Button)getView(R.id.commit_btn);
        etPhone = (EditText)getView(R.id.tv_phone_number);
        // Submit stays disabled until canCommit passes.
        commit.setEnabled(false);
        etPhone.setText(LoginCache.getInstance().getProvinceLoginBindPhone());
        // The code button starts enabled whatever number was pre-filled; getSMSCode checks the
        // number again on click.
        getCode.setEnabled(true);
    }

    /**
     * Enables submit only when the phone passes Tools.isMobileNO, the trimmed code is non-empty
     * and the untrimmed code is exactly 4 characters. Example: "1234" enables it, while "123"
     * disables it.
     */
    private void canCommit(){
        if (Tools.isMobileNO(etPhone.getText().toString()) && !TextUtils.isEmpty(authcodeEdittext.getText().toString().trim()) && authcodeEdittext.getText().toString().length() == 4){
            commit.setEnabled(true);
            commit.setTextColor(getResources().getColor(R.color.white));
            commit.setBackgroundResource(R.drawable.btn_next_blue);
        }else{
            commit.setEnabled(false);
            commit.setTextColor(getResources().getColor(R.color.text_gray));
            commit.setBackgroundResource(R.drawable.btn_next_normal);
        }
    }

    @Override
    public void setListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit turns the code button on or off to match the number's validity, then
                // re-checks submit.
                if (Tools.isMobileNO(editable.toString())){
                    getCode.setBackgroundResource(R.drawable.btn_registcode_red);
                    getCode.setEnabled(true);
                    canCommit();
                }else{
                    getCode.setBackgroundResource(R.drawable.btn_registcode_normal);
                    getCode.setEnabled(false);
                    canCommit();
                }
            }
        });

        authcodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                canCommit();
            }
        });

        commit.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    /**
     * 倒计时开始
     */
    private void countDown() {
        // The full 60 is shown at once, and the first tick comes one second later. The phone field
        // loses focusability so the number cannot change while a code is pending.
        getCode.setText(num + "（s)");
        getCode.setEnabled(false);
        getCode.setBackgroundResource(R.drawable.btn_registcode_normal);
        getCode.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray));
        etPhone.setFocusable(false);
        etPhone.setFocusableInTouchMode(false);
        handler.sendEmptyMessageDelayed(0, 1000);
    }
    private void getSMSCode(String phoneNumber) {
        // 手机号验证
        if (StringUtil.isNotMobile(phoneNumber)) {
            Tools.showToast(R.string.login_legal_tel, getApplicationContext());
        } else {
            GetOtherAccountBindCodeReq otherAccountBindCode = new GetOtherAccountBindCodeReq();
            otherAccountBindCode.mobile = phoneNumber;
            // type "2" is sent unchanged, and the sign is set after both fields.
            otherAccountBindCode.type = "2";
            SignGetter.setSign(otherAccountBindCode);
            mHttpConfig.buildConnectTimeout(10*1000);
            DoNetWork getCodeNet = new DoNetWork(this, mHttpConfig,
                    ResultBean.class, otherAccountBindCode, new DoNetWork.MsgCallback() {
                @Override
                public void onResult(boolean isSucess, Object data) {
                    if (isSucess) {
                        Tools.showToast(String.format("系统已向手机号为%s的用户发送验证信息，请注意查收！", phoneNumber), getApplicationContext());
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the button usable.
                        countDown();
                    }
                }
            });
            getCodeNet.request("发送中...");
        }
    }

    /**
     * 绑定账号并登录
     * */

    private void bindRequest(String phone){
        // personId comes from LoginCache; the phone and the untrimmed code come from the screen.
        LoginCache instance = LoginCache.getInstance();
        OtherAccountBindReq req = new OtherAccountBindReq();
        req.personId = instance.getPersonId();
        req.mobile = phone;
        req.verifyCode = authcodeEdittext.getText().toString();
        DoNetWork request = new DoNetWork(this, mHttpConfig,
                LoginBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean isSucess, Object data) {
                if (isSucess) {
                    try {
                        LoginBean bean = (LoginBean) data;
                        LoginInfo loginInfo = bean.getResult();
// 保存登录信息
                        Common.setToken(loginInfo.getToken());
                        app.setLoginInfo(loginInfo);
                        app.setListChildInfo(loginInfo.getChildren());// 把登录信息的孩子集合赋值给全局变量
                        app.setAuth(loginInfo.getAuth());// 把权限赋值给全局变量
                        app.setBodyFileParam();
// 默认应用启动时当前孩子为集合第一个
// 若之前选择的孩子集合数量变化，将其置为集合第一个
                        if (app.getCurrentChildIndex() >= app.getListChildInfo().size()
                                || !app.getListChildInfo().get(app.getCurrentChildIndex()).sid
                                .equals(app.getCurrentChildSId())) {
                            app.setCurrentChildIndex(0);
                            SharedPreUtil.setIntShared("current_child_index", 0,
                                    getApplicationContext());
                        }

// 注册JPush
                        JPushUtil.registerJPush(loginInfo);

                        if (app.getCurrentChildrenInfo() != null) {
//桌面未读信息的消息的设置
                            Tools.setMsgNum(app.getCurrentChildrenInfo().getMsg(), app);
                        }
// 登录成功后设置内容，并清空登录缓存信息
                        SharedPreUtil.setBooleanShared("flag_logout", false,
                                getApplicationContext());
                        // logintype "1" marks this login path, unlike the "0" LoginActivity saves.
                        SharedPreUtil.setStringShared("logintype", "1",
                                getApplicationContext());
                        // The cache is cleared only after personId and the bind phone have been
                        // used.
                        LoginCache.getInstance().clear();
// 成功跳转到主页面
                        Intent intent = new Intent(OtherAccountBindActivity.this, TabHostActivity.class);
                        startActivity(intent);
                        // LoginActivity is closed through ActivityManagerUtils, so Back from home
                        // does not lead to a login screen.
                        ActivityManagerUtils.getInstance().finishActivity(LoginActivity.class);
                        if(OtherAccountRegisterActivity.getInstance() != null){
                            OtherAccountRegisterActivity.getInstance().finish();
                        }
                        if(OtherAccountRegisterActivity.getInstance() != null){
                            OtherAccountRegisterActivity.getInstance().finish();
                        }
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        request.request("正在绑定...");
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void setView() {

    }

    @Override
    public void onDestroy() {
        // Pending countdown messages are dropped, so the handler never touches this screen's views
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // The phone text is passed untrimmed to both requests.
                bindRequest(etPhone.getText().toString());
                break;

            case R.id.getcode_btn:
                getSMSCode(etPhone.getText().toString());
                break;
        }
    }
}
