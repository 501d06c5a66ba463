/*
 * Request to the parentAttendance getStuHisAttend path, okClass NULL, with userId, an int type
 * defaulting to 0, and startTime and endTime strings as body fields.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentAttendance/getStuHisAttend",okClass = NULL.class)
public class AttendanceReq extends BaseRequest {
    @BodyField
    public String userId;
    @BodyField
    public int type;
    @BodyField
    public String startTime;
    @BodyField
    public String endTime;


}
