/*
 * Starts a forgotten-password flow. The user enters a mobile number and a 4-character SMS code,
 * the code is checked by the server, and on success the number is passed to ResetPWActivity. Two
 * text watchers keep the send and next buttons enabled only when their inputs are valid. A
 * java.util.Timer drives a 60-second resend countdown, and its ticks are moved onto the UI thread
 * to update the views. The countdown is started when the send button is pressed and started again
 * from 60 when the server confirms the send.
 */
package com.velsavo.android.parent.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.bean.ResultBean;
import com.velsavo.android.parent.http.request.CheckSMSCodeReq;
import com.velsavo.android.parent.http.request.GetSMSCodeReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPWActivity extends BaseActivity{

	protected EditText mPhone_num;
	protected EditText mAuth_code;
	private Button mGet_code;
	private Button mRegist_next;
	/**
	 * The task and counter are shared by both places that start a countdown; time is read and
	 * lowered on the UI thread inside the posted runnable.
	 */
	TimerTask task;
	private int time = 60;
	/**
	 * Swapped for a new Timer each time a countdown starts, and set to null once a countdown ends
	 * or the activity is destroyed.
	 */
	private Timer timer = new Timer();

	@Override
	public void setView() {
		setContentView(R.layout.forget_activity);
		EduBar mEduBar = new EduBar(4, this);
		mEduBar.setTitle(getString(R.string.regist_forgetpwd));
	}

	@Override
	public void initView() {
		mPhone_num = (EditText) findViewById(R.id.phone_num);
		mAuth_code = (EditText) findViewById(R.id.authcode_edittext);
		mGet_code = (Button) findViewById(R.id.getcode_btn);
		mRegist_next = (Button) findViewById(R.id.regist_next);
		// Both buttons start disabled because no valid number or code has been entered yet.
		mGet_code.setEnabled(false);
		mRegist_next.setEnabled(false);;
	}

	@Override
	public void doRequest() {
		
	}

	@Override
	public void setListener() {
		mPhone_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Next is enabled only when the number passes Tools.isMobileNO and the code has
				// exactly 4 characters. The same rule is checked from the code field's watcher, so
				// editing either field updates the button.
				if (Tools.isMobileNO(s.toString())) {
					mGet_code.setEnabled(true);
					mGet_code.setTextColor(getResources().getColor(R.color.white));
					mGet_code.setBackgroundResource(R.drawable.btn_registcode_red);
					// For example, a valid number with the 3-character code "123" keeps next grey
					// and disabled, while "1234" enables it.
					if (TextUtils.isEmpty(mAuth_code.getText().toString()) || mAuth_code.getText().toString().length() != 4) {
						mRegist_next.setEnabled(false);
						mRegist_next.setTextColor(getResources().getColor(R.color.text_gray));
						mRegist_next.setBackgroundResource(R.drawable.btn_next_normal);
					}else {
						mRegist_next.setEnabled(true);
						mRegist_next.setTextColor(getResources().getColor(R.color.white));
						mRegist_next.setBackgroundResource(R.drawable.btn_next_blue);
					}
				} else {
					mGet_code.setEnabled(false);
					mGet_code.setTextColor(getResources().getColor(R.color.text_gray));
					mGet_code.setBackgroundResource(R.drawable.btn_registcode_normal);
					
					mRegist_next.setEnabled(false);
					mRegist_next.setTextColor(getResources().getColor(R.color.text_gray));
					mRegist_next.setBackgroundResource(R.drawable.btn_next_normal);
				}
			}
		});

		mAuth_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 4 && Tools.isMobileNO(mPhone_num.getText().toString())) {
					mRegist_next.setEnabled(true);
					mRegist_next.setTextColor(getResources().getColor(R.color.white));
					mRegist_next.setBackgroundResource(R.drawable.btn_next_blue);
				}else {
					mRegist_next.setEnabled(false);
					mRegist_next.setTextColor(getResources().getColor(R.color.text_gray));
					mRegist_next.setBackgroundResource(R.drawable.btn_next_normal);
				}
			}
		});

		mGet_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Tools.isMobileNO(mPhone_num.getText().toString())){
					//手机号不正确，请重新输入
					Tools.showToast("请输入正确的电话号码",ForgetPWActivity.this);
				} else {
				
					// The countdown starts before the request is sent, so the button locks even if
					// the send fails.
					task = new TimerTask() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									// A tick that finds time at 0 or below restores the button,
									// cancels the timer and lets the phone field take focus again.
									// Any other tick shows the seconds left and keeps the field
									// locked.
									if (time <= 0) { 
										mGet_code.setEnabled(true);
										mGet_code.setBackgroundResource(R.drawable.btn_registcode_red);
										mGet_code.setTextColor(getResources().getColor(R.color.white));
										mGet_code.setText("获取验证码");
										if (timer != null) {
											timer.cancel();
											timer.purge();
											timer = null;
										}
										mPhone_num.setFocusable(true);
										mPhone_num.setFocusableInTouchMode(true);
									} else {
										mGet_code.setBackgroundResource(R.drawable.btn_registcode_normal);
										mGet_code.setTextColor(getResources().getColor(R.color.text_gray));
										mGet_code.setText(time + ("(s)"));
										mGet_code.setEnabled(false);
										mPhone_num.setFocusable(false);
										mPhone_num.setFocusableInTouchMode(false);
									}
									// Runs after the end branch too, so a finished countdown
									// leaves time at -1; each start sets it back to 60.
									time--;
								}
							});
						}
					};
					// Any running timer is cancelled before a new one is made, so one countdown
					// updates the button at a time. Scheduling with delay 0 shows "60(s)" at once,
					// then one step less each second.
					time = 60;
					try {
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						timer.schedule(task, 0, 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					getSMSCode();

				}
			}
		});
		
		mRegist_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkRequset();				
			}
		});
		
	}
	
	/**
	 * 获取验证码
	 */
	protected void getSMSCode() {
		GetSMSCodeReq codeReq = new GetSMSCodeReq();
		codeReq.userAccount = mPhone_num.getText().toString();
		// The type value tells the server which purpose the code is for; it is signed along with
		// the account.
		codeReq.type = "setPassword";
		SignGetter.setSign(codeReq);
		mHttpConfig.buildConnectTimeout(10 * 1000);
		new DoNetWork(this, mHttpConfig, ResultBean.class, codeReq,
				new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean success, Object result) {
						if (success) {
							// Starts the countdown again from 60 once the server confirms the
							// send. This replaces the timer begun by the click, so the full 60
							// seconds run from the confirmed send.
							task = new TimerTask() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											if (time <= 0) {
												mGet_code.setEnabled(true);
												mGet_code.setBackgroundResource(R.drawable.btn_registcode_red);
												mGet_code.setTextColor(getResources().getColor(R.color.white));
												mGet_code.setText("获取验证码");
												if (timer != null) {
													timer.cancel();
													timer.purge();
													timer = null;
												}
												mPhone_num.setFocusable(true);
												mPhone_num.setFocusableInTouchMode(true);
											} else {
												mGet_code.setEnabled(false);
												mGet_code.setBackgroundResource(R.drawable.btn_registcode_normal);
												mGet_code.setTextColor(getResources().getColor(R.color.text_gray));
												mGet_code.setText(time + ("(s)"));
											}
											time--;
										}
									});
								}
							};
							time = 60;
							try {
								if (timer != null) {
									timer.cancel();
								}
								timer = new Timer();
								timer.schedule(task, 0, 1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							ResultBean bean = (ResultBean) result;
							Tools.showToast("发送成功", getApplicationContext());
						}
					}
				}).request(true);
	}
	
	/**
	 * 检查验证码
	 */
	protected void checkRequset() {
		// Sends the number and the code as typed; the next button only enables when the code has 4
		// characters.
		CheckSMSCodeReq codeReq = new CheckSMSCodeReq();
		codeReq.userAccount = mPhone_num.getText().toString();
		codeReq.verifyCode = mAuth_code.getText().toString();
		new DoNetWork(this, mHttpConfig, ResultBean.class, codeReq,
				new DoNetWork.MsgCallback() {
					
					@Override
					public void onResult(boolean success, Object result) {
						if(success){
							Intent intent = new Intent();
							// ResetPWActivity receives the number under the "userAccounts" key.
							// This screen finishes so going back does not return to the code step.
							intent.putExtra("userAccounts", mPhone_num.getText().toString());
							intent.setClass(ForgetPWActivity.this, ResetPWActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}).request();
	}
	
	@Override
	public void onDestroy() {
		try {
			// Stops the countdown so no queued tick updates views after the activity is destroyed.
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
