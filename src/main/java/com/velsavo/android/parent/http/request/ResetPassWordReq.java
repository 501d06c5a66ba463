/*
 * Request for the registerService/setPassword path with userAccount and userPwd as body fields,
 * both Strings that stay null until the caller sets them.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/registerService/setPassword")
public class ResetPassWordReq extends BaseRequest{
    @BodyField
    public String userAccount;          // 手机号
    @BodyField
    public String userPwd;           // 新密码
}
