/*
 * Collects a phone number and an SMS code, then binds the number to the logged-in account. Two
 * text watchers enable or disable the two buttons by input length. getSMSCode sends a signed
 * request and, on success, starts a 60-tick countdown driven by the handler. bindMobile sends the
 * signed bind request and, on success, writes the number into the application's LoginInfo before
 * closing. Both requests share one HttpConfig.
 */
package com.velsavo.android.parent.util;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.reply.BindMobileReg;
import com.velsavo.android.parent.http.request.GetBindSMSCodeReq;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.jujianglibs.bean.ResultBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;

public class BindMobilePhoneDialog extends DialogFragment {

    private ImageButton mIbCancel;
    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private Button mBtnGetVerifyCode;
    private Button mBtnApply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is attached. The ColorDrawable(0)
        // background makes the window transparent, so only the inflated layout's own background
        // shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View mView = inflater.inflate(R.layout.bind_mobile_phone_dialog, container);
        initViews(mView);
        initListeners();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Drops pending countdown messages so that no tick runs against this dialog's views after
        // they are destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initViews(View mView) {
        mEtPhoneNumber = (EditText) mView.findViewById(R.id.et_bind_mobile_phone);
        mEtVerifyCode = (EditText) mView.findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = (Button) mView.findViewById(R.id.btn_getcode);
        mBtnApply = (Button) mView.findViewById(R.id.btn_apply);
        mIbCancel = (ImageButton) mView.findViewById(R.id.ib_dialog_cancel);
        // With cancelable off, back presses and outside taps do not close the dialog; here the
        // cancel image button is the way out.
        setCancelable(false);

        // In the starting state the code button works before any typing, and apply stays off until
        // the code watcher enables it.
        mBtnGetVerifyCode.setEnabled(true);
        mBtnApply.setEnabled(false);
    }

    private void initListeners() {
        mBtnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSMSCode(mEtPhoneNumber.getText().toString());
            }
        });

        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile(mEtPhoneNumber.getText().toString(), mEtVerifyCode.getText().toString());
            }
        });

        mIbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindMobilePhoneDialog.this.dismiss();
            }
        });

        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length is checked here. Exactly 11 characters, e.g. 13800000000, turns the
                // button red and enables it; 10 or 12 characters grey it out and disable it. The
                // number's format is checked later by StringUtil.isNotMobile.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == 11) {
                    mBtnGetVerifyCode.setEnabled(true);
                    mBtnGetVerifyCode.setBackgroundResource(R.drawable.btn_registcode_red);
                    mBtnGetVerifyCode.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mBtnGetVerifyCode.setBackgroundResource(R.drawable.btn_registcode_normal);
                    mBtnGetVerifyCode.setTextColor(Color.parseColor("#c7c7c7"));
                    mBtnGetVerifyCode.setEnabled(false);
                }
            }
        });

        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Apply is enabled only when the phone text passes Tools.isMobileNO and the code
                // is exactly 4 characters. This runs only when the code field changes, so editing
                // the phone afterwards does not re-evaluate it.
                if (!Tools.isMobileNO(mEtPhoneNumber.getText().toString())) {
                    mBtnApply.setEnabled(false);
                    mBtnApply.setTextColor(getResources().getColor(R.color.text_gray));
                    mBtnApply.setBackgroundResource(R.drawable.btn_next_normal);
                } else if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == 4) {
                    mBtnApply.setEnabled(true);
                    mBtnApply.setTextColor(getResources().getColor(R.color.white));
                    mBtnApply.setBackgroundResource(R.drawable.btn_next_blue);
                } else {
                    mBtnApply.setEnabled(false);
                    mBtnApply.setTextColor(getResources().getColor(R.color.text_gray));
                    mBtnApply.setBackgroundResource(R.drawable.btn_next_normal);
                }
            }
        });
    }


    private int timeCount = 60;
    /**
     * A no-arg Handler binds to the looper of the thread that creates the dialog, so ticks update
     * the button on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 等待60s之后按钮重设
            timeCount--;
            mBtnGetVerifyCode.setText(timeCount + "(s)");
            if (timeCount > 0) {
                countDown();
            } else {
                timeCount = 60;
                mBtnGetVerifyCode.setText(getString(R.string.getcode_text));

                mEtPhoneNumber.setFocusable(true);
                mEtPhoneNumber.setFocusableInTouchMode(true);
                mBtnGetVerifyCode.setEnabled(true);
                mBtnGetVerifyCode.setBackgroundResource(R.drawable.btn_registcode_red);
                mBtnGetVerifyCode.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    };

    /**
     * Disables the button and makes the phone field unfocusable so the number can't be edited
     * mid-countdown, then schedules the next tick 1000 ms later. handleMessage calls this again
     * while time remains.
     */
    private void countDown() {
        mBtnGetVerifyCode.setEnabled(false);
        mBtnGetVerifyCode.setBackgroundResource(R.drawable.btn_registcode_normal);
        mBtnGetVerifyCode.setTextColor(Color.parseColor("#c7c7c7"));

        mEtPhoneNumber.setFocusable(false);
        mEtPhoneNumber.setFocusableInTouchMode(false);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void bindMobile(final String phoneNumber, String verifyCode) {
        // An invalid number stops here with a toast, before any request is built.
        if (StringUtil.isNotMobile(phoneNumber)) {
            Tools.showToast(R.string.login_legal_tel, getActivity());
            return;
        }
        BindMobileReg reg = new BindMobileReg();
        reg.mobile = phoneNumber;
        reg.verifyCode = verifyCode;
        // Signing happens after mobile and verifyCode are assigned, so the signed request already
        // holds its final values.
        SignGetter.setSign(reg);

        // The same HttpConfig instance serves both requests, so the 10*1000 timeout is set on it
        // again before each one.
        mHttpConfig.buildConnectTimeout(10*1000);
        new DoNetWork(getActivity(), mHttpConfig, ResultBean.class, reg, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                // A failed result does nothing here. On success, any exception while updating
                // LoginInfo shows the failure toast and leaves the dialog open.
                if (isSuccess) {
                    try {
                        Tools.showToast("绑定成功！", getActivity());
                        EbmApplication application = (EbmApplication) getActivity().getApplication();
                        LoginInfo info = application.getLoginInfo();
                        info.setBindMoblie(true);
                        info.setMobile(phoneNumber);
                        application.setLoginInfo(info);
                        BindMobilePhoneDialog.this.dismiss();
                    } catch (Exception e) {
                        Tools.showToast("绑定失败", getActivity());
                    }
                }
            }
        }).request("正在绑定...");
    }

    private void getSMSCode(final String phoneNumber) {
        if (StringUtil.isNotMobile(phoneNumber)) {
            Tools.showToast(R.string.login_legal_tel, getActivity());
            return;
        }
        GetBindSMSCodeReq req = new GetBindSMSCodeReq();
        req.mobile = phoneNumber;
        SignGetter.setSign(req);

        mHttpConfig.buildConnectTimeout(10*1000);
        // phoneNumber is final because the anonymous callback reads it to build the confirmation
        // toast.
        new DoNetWork(getActivity(), mHttpConfig, ResultBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    String info = String.format("系统已向手机号为%s的用户发送验证信息，请注意查收！", phoneNumber);
                    Tools.showToast(info, getActivity());
                    // The countdown starts only after the request succeeds, so a failed send
                    // leaves the button ready for another try.
                    countDown();
                }
            }
        }).request("发送中...");
    }


    /**
     * Built once per dialog instance. Log, error and error-with-throwable calls from the HTTP
     * layer are forwarded to LogUtil with their tag and content unchanged.
     */
    private HttpConfig mHttpConfig = new HttpConfig().buildLog(new HttpLog() {
        @Override
        public void log(String tag, String content) {
            LogUtil.log(tag, content);
        }

        @Override
        public void error(String tag, String content) {
            LogUtil.error(tag, content);
        }

        @Override
        public void error(String tag, String content, Throwable e) {
            LogUtil.error(tag, content, e);
        }
    });
}
