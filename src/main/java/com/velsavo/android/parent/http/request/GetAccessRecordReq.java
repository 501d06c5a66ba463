/*
 * Request to the parentAttendance getInOutAttendance path, okClass NULL, with studentId,
 * startTime, endTime and paging fields; pageNo and pageSize are strings here, not the ints other
 * paged requests use.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentAttendance/getInOutAttendance",okClass = NULL.class)
public class GetAccessRecordReq extends BaseRequest {
    @BodyField
    public String studentId;
    @BodyField
    public String startTime;
    @BodyField
    public String endTime;
    @BodyField
    public String pageNo;
    @BodyField
    public String pageSize;
}
