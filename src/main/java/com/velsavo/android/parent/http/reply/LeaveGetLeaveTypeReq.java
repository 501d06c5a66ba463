/*
 * Request for the teacherVacationService getAllVacationType path, okClass NULL, carrying one
 * String body field, type, which is null until the caller assigns it.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/teacherVacationService/getAllVacationType", okClass = NULL.class)
public class LeaveGetLeaveTypeReq extends BaseRequest {
    @BodyField
    public String type;
}
