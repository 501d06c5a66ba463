package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 请求验证码--其他页面使用
 * */
@RequestConfig(
        url = "/ijinbu/app/commonService/getLoginVerifyCode",
        okClass = NULL.class)
public class GetOtherAccountBindCodeReq extends BaseRequest {
    /**
     * 手机号码
     * */
    @BodyField
    public String mobile;

    /**
     * 0登录验证码，1注册验证码，2修改密码，3绑定其他账号
     * */
    @BodyField
    public String type;
}
