/*
 * Lets a user who signed in through another account bind a phone number, an SMS code and a
 * password, then finishes login as the bound parent. Text watchers on the three inputs call
 * canCommit, so the submit button is usable only while all three look valid; the code button is
 * usable only while the phone number looks valid. Tapping the code button sends the code request,
 * and on success a Handler counts down one second at a time and locks the phone field. Submitting
 * sends the bind request with the personId kept in LoginCache, stores the returned login state in
 * the application object and preferences, and opens the home tabs.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.bean.LoginBean;
import com.velsavo.android.parent.http.reply.GetOtherAccountBindCodeReq;
import com.velsavo.android.parent.http.reply.OtherAccountBindReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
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
import com.velsavo.jujianglibs.util.ToastUtils;

/**
 * The layout comes from this annotation, so setView below is left empty.
 */
@ContentViewInject(ContentViewId = R.layout.activity_other_account_register)
public class OtherAccountRegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Left empty; the network calls on this screen come from getSMSCode and bindRequest, started
	 * by onClick.
	 */
	@Override
	public void doRequest() {

	}

	@Override
	public void setView() {

	}

	private EduBar mEdubar;
	/**
	 * Holds the most recently initialized instance for getInstance; onDestroy clears it only when
	 * it still points to the instance being destroyed, so a newer instance is not cleared.
	 */
	private static OtherAccountRegisterActivity activity;
	private Button getCode;//获取验证码
	private Button commit;//提交按钮
	private EditText authcodeEdittext;//验证码输入框
	private EditText etPhone;//手机号
	private EditText etPwd;//密码
	/**
	 * Seconds left in the code countdown; the Handler decrements it and resets it to 60 once it
	 * reaches 0.
	 */
	private int num = 60;//计时数
	private LinearLayout watchProtocol;//查看协议
	private CheckBox checkBox;
	public static OtherAccountRegisterActivity getInstance() {
		return activity;
	}
	@Override
	public void initView() {
		activity = this;
		mEdubar = new EduBar(4, this);
		mEdubar.setTitle("用户信息完善");
		authcodeEdittext = (EditText) this.getView(R.id.authcode_edittext);
		getCode = (Button) this.getView(R.id.getcode_btn);
		commit = (Button) this.getView(R.id.commit_btn);
		etPhone = (EditText) getView(R.id.tv_phone_number);
		etPwd = (EditText) getView(R.id.tv_pwd);
		// Both buttons start disabled and are enabled only by the text watchers set up in
		// setListener.
		commit.setEnabled(false);
		getCode.setEnabled(false);
		watchProtocol = (LinearLayout) findViewById(R.id.rl_deal);
		checkBox = (CheckBox) findViewById(R.id.cb_agree);
		// Agreement is pre-checked; onClick refuses to submit while it is unchecked.
		checkBox.setChecked(true);
	}

	@Override
	public void setListener() {
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (Tools.isMobileNO(s.toString())) {
					getCode.setBackgroundResource(R.drawable.btn_registcode_red);
					getCode.setEnabled(true);
					// canCommit is called in both branches so the submit button also reacts to
					// phone edits, not only to code and password edits.
					canCommit();
				} else {
					getCode.setBackgroundResource(R.drawable.btn_registcode_normal);
					getCode.setEnabled(false);
					canCommit();
				}
			}
		});
		authcodeEdittext.addTextChangedListener(new commitWatcher());
		etPwd.addTextChangedListener(new commitWatcher());
		commit.setOnClickListener(this);
		getCode.setOnClickListener(this);
		watchProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), WebViewActivity.class);
				// The request code 1001 here is matched in onActivityResult, which re-checks the
				// agreement box when the user returns from the agreement page.
				intent.putExtra("url", "/ijinbu/app/sagreement");
				intent.putExtra("title", "注册协议");
				startActivityForResult(intent, 1001);
			}
		});
	}

	/**
	 * 判断是否可以点击提交按钮
	 */
	private void canCommit() {
		// All four must hold: a non-empty password, a phone number that Tools.isMobileNO accepts,
		// and a code that is non-blank after trimming and exactly 4 characters long untrimmed; a
		// 3- or 5-character code keeps the button disabled.
		if (!TextUtils.isEmpty(etPwd.getText().toString()) && Tools.isMobileNO(etPhone.getText().toString())
				&& !TextUtils.isEmpty(authcodeEdittext.getText().toString().trim()) && authcodeEdittext.getText().toString().length() == 4) {
			commit.setEnabled(true);
			commit.setTextColor(getResources().getColor(R.color.white));
			commit.setBackgroundResource(R.drawable.btn_next_blue);
		} else {
			commit.setEnabled(false);
			commit.setTextColor(getResources().getColor(R.color.text_gray));
			commit.setBackgroundResource(R.drawable.btn_next_normal);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the agreement page counts, including a back press.
		if (requestCode == 1001) {
			checkBox.setChecked(true);
		}
	}

	/**
	 * 验证码点击后倒计时
	 */
	private void countDown() {
		getCode.setText(num + "（s)");
		getCode.setEnabled(false);
		getCode.setBackgroundResource(R.drawable.btn_registcode_normal);
		getCode.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray));
		// The phone field is locked while the countdown runs, so the number the code was sent to
		// stays in place; the Handler unlocks it when the count ends.
		etPhone.setFocusable(false);
		etPhone.setFocusableInTouchMode(false);
		// Starts the tick loop: each message arrives after 1000 ms, and the Handler reschedules
		// itself until num hits 0.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Starting at 60, the first tick shows 59 and the 59th tick shows 1; the 60th tick brings num
	 * to 0, so the button gets its normal label back, becomes enabled and the count resets to 60,
	 * about 60 seconds after countDown.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			num--;
			getCode.setText(num + "（s）");
			getCode.setEnabled(false);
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
		}
	};

	@Override
	public void onDestroy() {
		// Drops any pending countdown message so the Handler does not touch the views after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取短信验证码
	 */
	private void getSMSCode(final String phoneNumber) {
		if (StringUtil.isNotMobile(phoneNumber)) {
			Tools.showToast(R.string.login_legal_tel, getApplicationContext());
			return;
		}
		// Type "1" is fixed for this code request, and SignGetter.setSign must run after every
		// field is set.
		GetOtherAccountBindCodeReq req = new GetOtherAccountBindCodeReq();
		req.mobile = phoneNumber;
		req.type = "1";
		SignGetter.setSign(req);
		// Sets a 10-second connect timeout on mHttpConfig before this request.
		mHttpConfig.buildConnectTimeout(10000);
		new DoNetWork(this, mHttpConfig, ResultBean.class, req, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean success, Object baseResult) {
				if (success) {
					Tools.showToast(String.format("系统已向手机号为%s的用户发送验证信息，请注意查收！",phoneNumber), getApplicationContext());
					// The countdown starts only after the server accepts the request, so a failed
					// send leaves the button usable.
					countDown();
				}else{
					// When the request fails, the number is kept in LoginCache instead.
					LoginCache.getInstance().setProvinceLoginBindPhone(phoneNumber);
				}
			}
		}).request("发送中...");
	}

	/**
	 * 验证请求提交
	 */
	private void bindRequest(String mobile) {
		LoginCache cache = LoginCache.getInstance();
		OtherAccountBindReq req = new OtherAccountBindReq();
		// personId is read from LoginCache, so the cache must still hold the earlier login's data
		// when this runs; it is cleared only after a successful bind.
		req.personId = cache.getPersonId();
		req.mobile = mobile;
		req.verifyCode = authcodeEdittext.getText().toString();
		req.password = etPwd.getText().toString();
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
								// Resets the saved child selection when the stored index no longer
								// fits the new child list or no longer points at the child with
								// the saved sid; for example, an index of 2 with two children is
								// reset to 0 and persisted.
								if (app.getCurrentChildIndex() >= app.getListChildInfo().size() || !((ChildrenInfo) app.getListChildInfo().get(app.getCurrentChildIndex())).sid.equals(app.getCurrentChildSId())) {
									app.setCurrentChildIndex(0);
									SharedPreUtil.setIntShared("current_child_index", 0, getApplicationContext());
								}
								// 注册推送
								JPushUtil.registerJPush(info);
								if (app.getCurrentChildrenInfo() != null) {
									Tools.setMsgNum(app.getCurrentChildrenInfo()
											.getMsg(), app);
								}
								SharedPreUtil.setStringShared("logintype", "1", getApplicationContext());
								SharedPreUtil.setBooleanShared("flag_logout", false, getApplicationContext());
								// 清空异地登录缓存
								LoginCache.getInstance().clear();
								Intent intent = new Intent(OtherAccountRegisterActivity.this, TabHostActivity.class);
								startActivity(intent);
								// Closes the login screen as well as this one, so pressing back
								// from the home tabs does not return to login.
								ActivityManagerUtils.getInstance().finishActivity(LoginActivity.class);
								OtherAccountRegisterActivity.this.finish();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}

				}).request("正在绑定...");
	}

	/**
	 * 输入变化时判断提交按钮是否可点击
	 */
	private class commitWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			canCommit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.getcode_btn:
				getSMSCode(etPhone.getText().toString());
				break;
			case R.id.commit_btn:
				if(TextUtils.isEmpty(etPwd.getText().toString())){
					ToastUtils.showShortMes(OtherAccountRegisterActivity.this, "请输入密码");
					return;
				}else if(etPwd.getText().toString().length() < 6){
					ToastUtils.showShortMes(OtherAccountRegisterActivity.this, "您输入的密码必须大于6位");
					return;
				}else if(etPwd.getText().toString().length() > 25){
					ToastUtils.showShortMes(OtherAccountRegisterActivity.this, "您输入的密码必须不大于25位");
					return;
				}
				if(!checkBox.isChecked()){
					Tools.showToast("请先阅读爱进步注册协议",this);
					return;
				}
				// Only the password and the agreement box are checked again here; the phone and
				// code rules are enforced through the button's enabled state set by canCommit.
				bindRequest(etPhone.getText().toString());
				break;
		}
	}
}
