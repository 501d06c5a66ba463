/*
 * Request for the studentLeaveService detailStudentLeaveForApp path, okClass NULL; unlike the
 * course-detail request, its id body field is a long, defaulting to 0.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/studentLeaveService/detailStudentLeaveForApp", okClass = NULL.class)
public class LeaveDetailReq extends BaseRequest {
    @BodyField
    public long id;
}
