/*
 * Request to the parentAttendance getStartTimeAttendance path with okClass NULL and no body fields
 * declared.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentAttendance/getStartTimeAttendance",okClass = NULL.class)
public class GetAccessTimeLimitReq extends BaseRequest {
}
