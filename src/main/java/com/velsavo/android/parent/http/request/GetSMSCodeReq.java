/*
 * Request for the registerService/getVerifyCode path with two String body fields, userAccount and
 * type, both null until set.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/registerService/getVerifyCode")
public class GetSMSCodeReq extends BaseRequest{
    @BodyField
    public String userAccount;           // 手机号
    /**
     * type is a free-form String; no allowed values are fixed in this class.
     */
    @BodyField
    public String type;                  // 验证码类型
}
