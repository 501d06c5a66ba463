package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 绑定手机
 * */
@RequestConfig(
        url = "/ijinbu/app/commonService/bindMobile",
        okClass = NULL.class)
public class BindMobileReg extends BaseRequest {
    /**
     * 手机号码
     * */
    @BodyField
    public String mobile;

    /**
     * 验证码
     * */
    @BodyField
    public String verifyCode;
}
