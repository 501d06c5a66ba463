/*
 * Request for the freshmen register path in @RequestConfig; it declares three string body fields,
 * userAccount, userPassword and captchas, and has no logic of its own.
 */
package com.velsavo.android.parent.activity.newstutenterschool.http;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/api/freshmen/register" ,okClass =  NULL.class)
public class NewStudentRegisterReq extends BaseRequest {

    @BodyField
    public String userAccount;

    @BodyField
    public String userPassword;

    @BodyField
    public String captchas;
}
