/*
 * Parameterless request for the info/noreadnoticeNum path; it adds no fields to what BaseRequest
 * declares.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/info/noreadnoticeNum")
public class GetNoReadNoticeNumReq extends BaseRequest{
}
