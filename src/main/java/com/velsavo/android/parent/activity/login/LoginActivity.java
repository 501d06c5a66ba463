/*
 * Shows the parent login screen, pre-fills the last saved credentials and submits an account
 * login; on success it fills global app state and opens the tabbed home screen. setView loads the
 * saved username and password into user and pass, and initView later copies them into the edit
 * boxes, so initView relies on setView having run first. Login checks both fields and the protocol
 * agreement before doRequest sends an MD5-hashed password with a sign. The success callback stores
 * the token, login info, children and auth, resets a stale current-child choice, registers push
 * and saves the credentials. dispatchTouchEvent hides the soft keyboard when a touch lands outside
 * the focused EditText.
 */
package com.velsavo.android.parent.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.newstutenterschool.login.NewStudentLoginActivity;
import com.velsavo.android.parent.bean.LoginBean;
import com.velsavo.android.parent.http.request.LoginReq;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.JPushUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.LoginCache;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringArrayPick;
import com.velsavo.jujianglibs.util.StringUtil;
import com.velsavo.jujianglibs.util.UrlTools;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.UserInfoHelper;
import com.tools.ProtocolDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆Activity
 */
public class LoginActivity extends BaseActivity{
    /**
     * 名字输入框
     */
    protected EditText mUsername;
    /**
     * 密码输入框
     */
    protected EditText mPassword;
    /**
     * 忘记密码
     */
    protected TextView mForget;
    /**
     * 省平台登录
     */
    protected TextView mProvincePlatformLogin;
    /**
     * 登录按钮
     */
    private Button mLoginButton;
    /**
     * 新生注册
     */
    private LinearLayout mNewRegistLayout;
    /**
     * Private preferences file that setView reads for the last saved username and password.
     */
    private SharedPreferences preferences;
    /**
     * Holds the saved value after setView; Login overwrites it with the trimmed input it
     * validates.
     */
    private String user;// 用户名
    private String pass;// 密码
    /**
     * Created and shown in initView; Login sends the request only once isAgree returns true.
     */
    ProtocolDialog protocolDialog;
    /**
     * 切换ip地址
     */
    private TextView mChangeIpView;

    /**
     * The full-screen window flag is set before the layout is inflated. The IM helper's contact
     * group data is reset to null here, so it starts empty on this screen.
     */
    @Override
    public void setView() {
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_activity);
        // Both reads default to "", so missing keys leave the input boxes empty.
        preferences = getSharedPreferences("iwl_loginvalue",
                MODE_PRIVATE);
        user = preferences.getString("username", "");
        pass = preferences.getString("pwd", "");
        //清除联系人分组数据
        ImHelper.getInstance().setContactGroupData(null);
    }

    /**
     * 调试用：切换服务器ip
     */
    private void initDebugView() {
        mChangeIpView = (TextView) findViewById(R.id.view_change_ip);
        // The debug view starts hidden; its click and long-click handlers are still attached.
        mChangeIpView.setVisibility(View.GONE);
        mChangeIpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugDialog();
            }
        });
        // A long press clears the saved debug IP and resets Common.REAL_IP through
        // UrlTools.setFinalStatic. A reflection failure is only printed, and the toast is shown
        // either way; returning true consumes the press so the click handler does not also fire.
        mChangeIpView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SharedPreUtil.saveDebugIp("");
                // 重置Common.REAL_IP为默认值
                try {
                    UrlTools.setFinalStatic(Common.class.getDeclaredField("REAL_IP"),
                            "http://192.168.1.29:81");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Tools.showToast("已恢复默认ip：http://192.168.1.29:81",getApplicationContext());
                return true;
            }
        });
    }

    /**
     * 显示调试ip地址
     */
    private void showDebugDialog(){
        // Blank entries in the serve_ip array are dropped. If none remain, a toast is shown and no
        // picker opens; otherwise the current REAL_IP is toasted and the picker is anchored to
        // mChangeIpView.
        String[] ipArr = mBaseActivity.getResources().getStringArray(R.array.serve_ip);

        List<String> detailList = new ArrayList<String>();
        for (String k : ipArr) {
            if (!TextUtils.isEmpty(k)) {
                detailList.add(k);
            }
        }

        if (detailList.size() == 0) {
            Tools.showToast("无法获取服务器列表,请重启应用再试",getApplicationContext());
            return;
        }
        StringArrayPick stringArrayPick = new StringArrayPick(getApplicationContext(),detailList,
                new StringArrayPick.OnItemSelectListener() {
                    @Override
                    public void OnItemSelect(int i, String url) {

                    }

                    @Override
                    public void OnDismiss() {

                    }
                });
        Tools.showToast("当前连接服务器:\n"+ Common.REAL_IP, getApplicationContext());
        stringArrayPick.show(mChangeIpView);
    }

    @Override
    public void initView() {
        // The protocol dialog is shown every time the view is initialised, before the user can log
        // in.
        protocolDialog = new ProtocolDialog(LoginActivity.this, 1);
        protocolDialog.show();
        initDebugView();

        mUsername = (EditText) findViewById(R.id.username_edit);
        mPassword = (EditText) findViewById(R.id.password_edit);
        mForget = (TextView) findViewById(R.id.forget_password);
        mProvincePlatformLogin = (TextView) findViewById(R.id.province_platform_login);
        // Paint.setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
        // switched back on in the next call.
        mProvincePlatformLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mProvincePlatformLogin.getPaint().setAntiAlias(true);
        mLoginButton = (Button) findViewById(R.id.login_button);
        mNewRegistLayout = (LinearLayout) findViewById(R.id.linear_student_regist);
        mUsername.setText(user);
        // Places the cursor at the end of the pre-filled text.
        mUsername.setSelection(mUsername.length());
        mPassword.setText(pass);
        mPassword.setSelection(mPassword.length());
        //去环信登出
        ImHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    @Override
    public void setListener() {
        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intentToStartActivity = new Intent(LoginActivity.this, ForgetPWActivity.class);
                intentToStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//新的堆栈中执行Activity
                startActivity(intentToStartActivity);
            }
        });
        mProvincePlatformLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(LoginActivity.this, ProvincePlatformLoginActivity.class);
                startActivity(intent);
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });

        mNewRegistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, NewStudentLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 登陆
     */
    private void Login() {
        // Input is trimmed before the checks, so a username of only spaces counts as empty. The
        // username is checked first, so at most one toast appears.
        user = mUsername.getText().toString().trim();
        pass = mPassword.getText().toString().trim();

        if (StringUtil.isEmpty(user)) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.login_name_notnull), Toast.LENGTH_LONG).show();
            return;
        }

        if (StringUtil.isEmpty(pass)) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.login_pwd_notnull), Toast.LENGTH_LONG).show();
            return;
        }

        // Without agreement the dialog is shown again, and the user must tap login once more after
        // agreeing.
        if (protocolDialog.isAgree()) {
            doRequest();
        } else {
            protocolDialog.show();
        }
    }
    
    /**
     * The password is sent as an MD5 hash, not in plain text. loginType 0 matches the "0" saved
     * under logintype on success. SignGetter.setSign runs last, once every field is set.
     */
    private LoginReq getLoginParam(String name, String pwd) {
        LoginReq req = new LoginReq();
        req.userAccount = name;
        req.userPwd = JPushMD5.getMD5(pwd);
        req.loginType = 0;
        SignGetter.setSign(req);
        return req;
    }

    @Override
    public void doRequest() {
        // Re-reads the boxes with the same trimming Login used, so the values match the ones it
        // checked. LoginCache receives the plain name and password.
        final String name = mUsername.getText().toString().trim();
        final String pwd = mPassword.getText().toString().trim();
        LoginCache.getInstance().setUserName(name);
        LoginCache.getInstance().setPwd(pwd);
        LoginReq req = getLoginParam(name, pwd);
        // The 10-second connect timeout is set on the shared mHttpConfig object and stays on it.
        mHttpConfig.buildConnectTimeout(10 * 1000);
        DoNetWork request = new DoNetWork(this, mHttpConfig, LoginBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSucess, Object data) {
                // When isSucess is false, this callback does nothing.
                if (isSucess) {
                    try {
                        LoginBean bean = (LoginBean) data;
                        LoginInfo loginInfo = bean.getResult();
                        // The same login info is serialised to JSON twice: once saved under
                        // "easeLoginInfo" and once handed to UserInfoHelper.
                        SharedPreUtil.setStringShared("easeLoginInfo", new Gson().toJson(loginInfo), LoginActivity.this);
                        UserInfoHelper.getInstance(LoginActivity.this).putUserInfo(new Gson().toJson(loginInfo));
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

                        // The unread badge is set only when a current child's info exists.
                        if (app.getCurrentChildrenInfo() != null) {
                            //桌面未读信息的消息的设置
                            Tools.setMsgNum(app.getCurrentChildrenInfo().getMsg(), app);
                        }
                        // 登录成功后设置内容
                        SharedPreUtil.setStringShared("username", name,
                                LoginActivity.this.getApplicationContext());
                        SharedPreUtil.setStringShared("logintype", "0",
                                LoginActivity.this.getApplicationContext());
                        SharedPreUtil.setStringShared("pwd", pwd,
                                LoginActivity.this.getApplicationContext());
                        SharedPreUtil.setBooleanShared("flag_logout", false,
                                LoginActivity.this.getApplicationContext());
                        // 成功跳转到主页面
                        Intent intent = new Intent(LoginActivity.this, TabHostActivity.class);
                        startActivity(intent);
                        // Finishing here keeps Back on the home screen from returning to login.
                        LoginActivity.this.finish();// 销毁页面本身
                    } catch (Exception e) {
                        Tools.showToast("登录失败：" + e.getMessage(), getApplicationContext());
                        e.printStackTrace();
                    }
                }
            }
        });
        // The login_waiting string is passed as the request's text.
        request.request(this.getString(R.string.login_waiting));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, so the keyboard check runs once per gesture. The event is
        // then dispatched normally, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent, the same order
        // Activity uses by default.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch is strictly outside its
     * window bounds. Example: a box at left 40, top 300, 600 wide and 120 high spans x 40..640 and
     * y 300..420. A touch at (100, 500) has y ≥ 420, so the result is true; a touch exactly on x =
     * 40 also counts as outside. A null or non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if ((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom)) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
