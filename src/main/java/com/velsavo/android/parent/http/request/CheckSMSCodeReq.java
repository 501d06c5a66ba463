/*
 * Request to the registerService checkVerifyCode path with okClass NULL; it pairs a userAccount
 * string with a verifyCode string, both body fields null until assigned.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/registerService/checkVerifyCode",okClass = NULL.class)
public class CheckSMSCodeReq extends BaseRequest {
    @BodyField
    public String userAccount;
    @BodyField
    public String verifyCode;
}
