/*
 * Request to the parentAttendance getTodayNoReadAttendance path, okClass NULL; its one body field
 * is stuId, a string that is null until set.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentAttendance/getTodayNoReadAttendance",okClass = NULL.class)
public class GetAccessTodayReq extends BaseRequest {
    @BodyField
    public String stuId;
}
