/*
 * Request to the parentLogin loginNext path with okClass NULL, sending mobile, verifyCode,
 * password and personId as String body fields; each is null until the caller sets it.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentLogin/loginNext", okClass = NULL.class)
public class OtherAccountBindReq extends BaseRequest {
    @BodyField
    public String mobile;
    @BodyField
    public String verifyCode;
    @BodyField
    public String password;
    @BodyField
    public String personId;
}
