package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * @description: 修改登录密码
 */

@RequestConfig(url = "/ijinbu/app/registerService/updatePassword", okClass = NULL.class)
public class UpdatePWReq extends BaseRequest {

    /**
     * 旧密码
     */
    @BodyField
    public String oldPwd;
    /**
     * 新密码
     */
    @BodyField
    public String newPwd;
    /**
     * 验证码
     */
    @BodyField
    public String verifyCode;

}
