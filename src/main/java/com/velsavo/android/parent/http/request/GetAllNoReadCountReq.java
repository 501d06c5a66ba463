/*
 * Request to the parentAttendance getAllNoReadCount path with okClass NULL; its single String body
 * field is named studentId rather than the stuId name used nearby.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentAttendance/getAllNoReadCount",okClass = NULL.class)
public class GetAllNoReadCountReq extends BaseRequest {
    @BodyField
    public String studentId;
}
