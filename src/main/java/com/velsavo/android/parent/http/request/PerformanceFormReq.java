/*
 * Request for the homePerformanceServiceForParent/addPerformanceIndex path; it declares no fields
 * beyond BaseRequest.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/addPerformanceIndex")
public class PerformanceFormReq extends BaseRequest {

}
