/*
 * Changes the user's password after an SMS check. A shared TextWatcher enables the get-code button
 * once the old, new and confirm fields all hold text. It enables the OK button once they do and
 * the code field holds exactly four characters. A code request sends the user's phone number with
 * type "updatePassword" and, on success, starts a 60-second MyCountTime that disables the button
 * and counts down, while mCounting stops the watcher from re-enabling it. OK checks that both new
 * entries match and are 6 to 18 characters long, then sends the change request.
 */
package com.velsavo.android.parent.activity.setting;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.http.request.GetSMSCodeReq;
import com.velsavo.android.parent.http.request.UpdatePWReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.SignGetter;

/**
 *  修改密码
 */
public class ChangePWActivity extends BaseActivity 
{
	private EditText mOld_PW;
	private EditText mNew_PW;
	private EditText mPW_Again;
	private EditText mAuth_Code;
	private TextView mGet_Code;
	private TextView mOK;
	/**
	 * True from a successful code request until the countdown ends. While it is set, the watcher
	 * leaves the get-code button as the timer drew it.
	 */
	private boolean mCounting;
	
	@Override
	public void setView() {
		setContentView(R.layout.change_pw_activity);
		new EduBar(4, this).setTitle(getString(R.string.change_password));
	}

	@Override
	public void initView() {
		mOld_PW = (EditText) findViewById(R.id.old_pw);
		mNew_PW = (EditText) findViewById(R.id.new_pw);
		mPW_Again = (EditText) findViewById(R.id.sure_pw);
		mAuth_Code = (EditText) findViewById(R.id.auth_code);
		mGet_Code = (TextView) findViewById(R.id.get_code);
		mOK = (TextView) findViewById(R.id.regist_ok);
		
		// Both buttons start disabled; only the text watcher or the countdown's finish enables
		// them.
		mGet_Code.setEnabled(false);
		mOK.setEnabled(false);
	}

	/**
	 * 请求获取验证码
	 */
	private void getCode() 
	{
		GetSMSCodeReq req = new GetSMSCodeReq();
		req.userAccount = app.getUserPhoneNumber();
		req.type = "updatePassword";
		SignGetter.setSign(req);
		
		new DoNetWork(this,mHttpConfig,EmptyBean.class,req,new DoNetWork.MsgCallback()
		{
			@Override
			public void onResult(boolean isSuccess, Object results) 
			{
				if(isSuccess)
				{
					Tools.showToast(getString(R.string.regist_succes), getApplicationContext());
					mCounting = true;
					// 60 000 ms in 1 000 ms steps gives about a minute of countdown with one tick
					// per second.
					new MyCountTime(1000 * 60, 1000).start();
				}
			}
		}).request(true);
	}
	
	/**
	 * 修改密码
	 */
	private void changePWD(final String oldPWD,final String newPWD,String verifyCode)
	{
		UpdatePWReq req = new UpdatePWReq();
		// Both passwords are sent as MD5 digests, while the plain new password stays in newPWD for
		// the preference write below.
		req.newPwd = JPushMD5.getMD5(newPWD);
		req.oldPwd = JPushMD5.getMD5(oldPWD);
		req.verifyCode = verifyCode;
		SignGetter.setSign(req);
		
		new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
			
			@Override
			public void onResult(boolean success, Object result) 
			{
				if(success)
				{
					new AlertDialog(ChangePWActivity.this).builder().setMsg("密码修改成功").setCancelable(false).
                    setNegativeButton("确定", new View.OnClickListener() {
						
                        @Override
                        public void onClick(View v) 
                        {
                           // The new password is stored only after the user taps the dialog
                           // button, and then the screen closes.
                           SharedPreUtil.setStringShared("pwd",newPWD,ChangePWActivity.this);
                           finish();
                        }
                    }).show();
				}
			}
		}).request("密码修改中，请稍候");
	}
	
	@Override
	public void setListener() 
	{	
		// The three password fields use type 1 and the code field uses type 2, which decides which
		// button afterTextChanged updates.
		mOld_PW.addTextChangedListener(new textWatch(1));
		mNew_PW.addTextChangedListener(new textWatch(1));
		mPW_Again.addTextChangedListener(new textWatch(1));
		mAuth_Code.addTextChangedListener(new textWatch(2));
		
		mGet_Code.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				getCode();
			}
		});
		
		mOK.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String old_pw = mOld_PW.getText().toString();
				final String new_pw = mNew_PW.getText().toString();
				String pw_Again = mPW_Again.getText().toString();
				String regist_code = mAuth_Code.getText().toString();
				// Matching is checked before length, so an unequal pair reports the mismatch even
				// when it is also too short. The old password is not length-checked.
				if (new_pw.equals(pw_Again))
				{
					// The bounds are inclusive: 6 and 18 characters pass, while 5 or 19 characters
					// show the 6-18 toast.
					if (new_pw.length() < 6 || new_pw.length() > 18) 
					{
						Tools.showToast("请输入6-18位的密码", ChangePWActivity.this);
						return;
					}
					changePWD(old_pw, new_pw, regist_code);
				}else {
					Tools.showToast("两次密码输入不一致", ChangePWActivity.this);
				}
			}
		});
	}

	@Override
	public void doRequest() {
		
	}

	/**
	 * 输入监听：type 1 为密码框，其他为验证码框
	 */
	private class textWatch implements TextWatcher
	{
		int type;

		public textWatch(int type) 
		{
			this.type = type;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Any empty password field disables both buttons, whichever field changed, so clearing
			// one field also turns off an OK button that was enabled.
			if (TextUtils.isEmpty(mOld_PW.getText().toString())
					|| TextUtils.isEmpty(mNew_PW.getText().toString())
					|| TextUtils.isEmpty(mPW_Again.getText().toString())) 
			{
				mGet_Code.setEnabled(false);
				mGet_Code.setTextColor(getResources().getColor(R.color.text_gray));
				mGet_Code.setBackgroundResource(R.drawable.btn_registcode_normal);

				mOK.setEnabled(false);
				mOK.setTextColor(getResources().getColor(R.color.text_gray));
				mOK.setBackgroundResource(R.drawable.btn_next_normal);
				return;
			}
			// An edit to a password field only updates the get-code button, so OK is enabled only
			// by an edit to the code field.
			if (type == 1) 
			{
				if (mCounting) return;
				mGet_Code.setEnabled(true);
				mGet_Code.setTextColor(getResources().getColor(R.color.white));
				mGet_Code.setBackgroundResource(R.drawable.btn_registcode_red);
			}else {
				// OK needs exactly four code characters: "123" or "12345" keep it disabled, while
				// "1234" enables it.
				if (TextUtils.isEmpty(mAuth_Code.getText().toString())
						|| mAuth_Code.getText().toString().length() != 4) {
					mOK.setEnabled(false);
					mOK.setTextColor(getResources().getColor(R.color.text_gray));
					mOK.setBackgroundResource(R.drawable.btn_next_normal);
				} else {
					mOK.setEnabled(true);
					mOK.setTextColor(getResources().getColor(R.color.white));
					mOK.setBackgroundResource(R.drawable.btn_next_blue);
				}
			}
			
		}
	}
	
	/**
	 * 验证码倒计时
	 */
	public class MyCountTime extends CountDownTimer
	{

		public MyCountTime(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The flag is cleared before the button is re-enabled, so the watcher takes back
			// control of the button.
			mCounting = false;
			mGet_Code.setEnabled(true);
			mGet_Code.setText("获取验证码");
			mGet_Code.setTextColor(getResources().getColor(R.color.white));
			mGet_Code.setBackgroundResource(R.drawable.btn_registcode_red);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mGet_Code.setEnabled(false);
			// Integer division truncates, so 5 400 ms left shows "5(s)".
			mGet_Code.setText(millisUntilFinished / 1000 + "(s)");
			mGet_Code.setTextColor(getResources().getColor(R.color.text_gray));
			mGet_Code.setBackgroundResource(R.drawable.btn_registcode_normal);
		}
	}
}
