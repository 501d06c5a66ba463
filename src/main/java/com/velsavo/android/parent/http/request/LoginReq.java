/*
 * Request for the parentLogin/login path carrying userAccount, userPwd and a loginType code as
 * body fields.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentLogin/login")
public class LoginReq extends BaseRequest{
    @BodyField
    public String userAccount;  // 手机号
    @BodyField
    public String userPwd;   // 密码
    /**
     * loginType is an int, so a request built without setting it holds type 0.
     */
    @BodyField
    public int loginType;     // 登录类型
}
