/*
 * Request for the queryFreshmenAudit path in @RequestConfig that declares no body fields, so any
 * data it carries comes from BaseRequest.
 */
package com.velsavo.android.parent.activity.newstutenterschool.http;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/api/freshmen/queryFreshmenAudit",okClass = NULL.class)
public class QueryProcessReq  extends BaseRequest{

}
