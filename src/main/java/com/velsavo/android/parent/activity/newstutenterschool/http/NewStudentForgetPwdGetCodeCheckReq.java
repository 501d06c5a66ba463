/*
 * Request for the checkRestCheckCode path, built by NewStudentForgetPWDActivity.checkRequset,
 * which copies its phone and verification code text fields into phone and captchas.
 */
package com.velsavo.android.parent.activity.newstutenterschool.http;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/api/freshmen/checkRestCheckCode",okClass = NULL.class)
public class NewStudentForgetPwdGetCodeCheckReq extends BaseRequest {

    @BodyField
    public String phone;

    @BodyField
    public String captchas;

}
