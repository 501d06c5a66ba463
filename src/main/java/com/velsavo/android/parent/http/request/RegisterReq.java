/*
 * Request for the registerService/userRegister path carrying userAccount, userPwd and verifyCode;
 * all three are String body fields, null until set.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/registerService/userRegister")
public class RegisterReq extends BaseRequest{
    @BodyField
    public String userAccount;// 手机号
    @BodyField
    public String userPwd;           // 密码
    @BodyField
    public String verifyCode;           // 验证码
}
