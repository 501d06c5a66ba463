/*
 * Logs in with a provincial-platform account and password, then sets up the parent session and
 * opens the home tabs. initView pre-fills both fields from the "iwl_loginvalue" preferences, and
 * the login button goes through Login, which checks for empty input before calling doRequest.
 * doRequest puts the entered credentials into LoginCache, sends an MD5-hashed, signed login
 * request, and on success stores the token, children and auth in the application object. It then
 * saves the credentials to shared preferences and finishes this screen.
 */
package com.velsavo.android.parent.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.bean.LoginBean;
import com.velsavo.android.parent.http.request.LoginReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.JPushUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.LoginCache;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;

public class ProvincePlatformLoginActivity extends BaseActivity {

	protected EditText mUsername;//用户名输入框
	protected EditText mPassword;//密码输入框
	private Button mLoginButton;//登陆按钮
	private String user, pass;
	private SharedPreferences preferences;

	@Override
	public void setView() {
		// Fullscreen is set before setContentView, so the transparent title bar is drawn over the
		// layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ac_province_platform_login_layout);
		EduBar bar = new EduBar(4,this);
		bar.hideGrayLine();
		bar.setBackgroundColor(this.getResources().getColor(R.color.Transparents));
		bar.setTitle(getString(R.string.login_button));
		bar.setTitleColor(this.getResources().getColor(R.color.white));
		bar.setBackButtonRes(R.drawable.back_arrow_white);
	}

	@Override
	public void initView() {
		mUsername = (EditText) findViewById(R.id.username_edit);
		mPassword = (EditText) findViewById(R.id.password_edit);
		mLoginButton = (Button) findViewById(R.id.login_button);

		preferences = getSharedPreferences("iwl_loginvalue", 0);
		user = preferences.getString("province_username", "");
		pass = preferences.getString("province_pwd", "");

		mUsername.setText(user);
		// Puts the cursor after any pre-filled text rather than at the start.
		mUsername.setSelection(mUsername.length());
		mPassword.setText(pass);
		mPassword.setSelection(mPassword.length());
	}

	private LoginReq getLoginParam(String loginId, String password) {
		LoginReq req = new LoginReq();
		req.userAccount = loginId;
		// Only the MD5 hash of the password is sent; loginType 1 and the signature from
		// SignGetter.setSign complete the request, and setSign runs last so it covers every field.
		req.userPwd = JPushMD5.getMD5(password);
		req.loginType = 1;
		SignGetter.setSign(req);
		return req;
	}

	private void Login(){
		user = mUsername.getText().toString().trim();
		pass = mPassword.getText().toString().trim();
		// Both checks use the trimmed text, so input of only spaces counts as empty and never
		// reaches doRequest.
		if (StringUtil.isEmpty(user)) {
			Toast.makeText(getApplicationContext(),getString(R.string.login_name_notnull),Toast.LENGTH_LONG).show();
			return ;
		}
		if (StringUtil.isEmpty(pass)) {
			Toast.makeText(getApplicationContext(),getString(R.string.login_pwd_notnull),Toast.LENGTH_LONG).show();
			return ;
		}
		doRequest();
	}

	@Override
	public void setListener() {
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProvincePlatformLoginActivity.this.Login();
			}
		});
	}

	@Override
	public void doRequest() {
		// The fields are read again here rather than taken from user and pass, so doRequest gives
		// the same result however it is reached.
		String username = mUsername.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		// The credentials stay in LoginCache for later screens; OtherAccountRegisterActivity
		// clears this cache after a successful bind.
		LoginCache.getInstance().setUserName(username);
		LoginCache.getInstance().setPwd(password);

		LoginReq req = getLoginParam(username, password);
		mHttpConfig.buildConnectTimeout(10000);
		new DoNetWork(this, mHttpConfig, LoginBean.class, req,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean ret, Object result) {
						if (ret) {
							try {
								LoginBean bean = (LoginBean) result;
								LoginInfo info = bean.getResult();
								Common.setToken(info.getToken());
								app.setLoginInfo(info);
								app.setListChildInfo(info.getChildren());
								app.setAuth(info.getAuth());
								app.setBodyFileParam();
								// If the stored child index is out of range for the returned list,
								// or the child at that index has a different sid from the saved
								// one, selection falls back to the first child and the preference
								// is updated.
								if (app.getCurrentChildIndex() >= app.getListChildInfo().size() || !((ChildrenInfo) app.getListChildInfo()
										.get(app.getCurrentChildIndex())).sid
										.equals(app.getCurrentChildSId())) {
									app.setCurrentChildIndex(0);
									SharedPreUtil.setIntShared("current_child_index",0,getApplicationContext());
								}
								// 注册推送
								JPushUtil.registerJPush(info);
								if (app.getCurrentChildrenInfo() != null) {
									Tools.setMsgNum(app.getCurrentChildrenInfo()
											.getMsg(), app);
								}
								// The credentials are saved only after a successful login, so
								// initView pre-fills the last working account.
								SharedPreUtil.setStringShared("province_username",username,getApplicationContext());
								SharedPreUtil.setStringShared("logintype","1",getApplicationContext());
								SharedPreUtil.setStringShared("province_pwd", password,getApplicationContext());
								SharedPreUtil.setBooleanShared("flag_logout",false,getApplicationContext());
								Intent intent = new Intent(ProvincePlatformLoginActivity.this,TabHostActivity.class);
								startActivity(intent);
								ProvincePlatformLoginActivity.this.finish();
							} catch (Exception e2) {
								// A failure while applying the response shows "login failed"; a
								// failed request (ret false) shows nothing from this callback.
								Tools.showToast("登录失败", getApplicationContext());
								e2.printStackTrace();
							}
						}
					}

				}).request(getString(R.string.login_waiting));
	}
}
