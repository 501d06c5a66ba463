/*
 * Paged list request for the studentLeaveService findStudentLeaveListForApp path with NULL as
 * okClass; pageSize and pageNo are ints defaulting to 0, and startDate, endDate and vacationStatus
 * are strings, null if unset.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/studentLeaveService/findStudentLeaveListForApp", okClass = NULL.class)
public class LeaveGetMineListReq extends BaseRequest {
    @BodyField
    public int pageSize;
    @BodyField
    public int pageNo;
    @BodyField
    public String startDate;
    @BodyField
    public String endDate;
    @BodyField
    public String vacationStatus;
}
