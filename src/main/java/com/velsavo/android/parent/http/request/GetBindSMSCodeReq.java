/*
 * Request to the commonService getBindVerifyCode path, okClass NULL, with mobile as its only
 * String body field, null until the caller fills it.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/commonService/getBindVerifyCode", okClass = NULL.class)
public class GetBindSMSCodeReq extends BaseRequest {
    @BodyField
    public String mobile;
}
