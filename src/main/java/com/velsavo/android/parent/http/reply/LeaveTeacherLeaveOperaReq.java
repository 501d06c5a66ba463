/*
 * Request to the studentLeaveService approvalVacation path with okClass NULL; it carries an int id
 * plus procInstId, vacationStatus and reason strings as body fields.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/studentLeaveService/approvalVacation", okClass = NULL.class)
public class LeaveTeacherLeaveOperaReq extends BaseRequest {
    @BodyField
    public int id;
    @BodyField
    public String procInstId;
    @BodyField
    public String vacationStatus;
    @BodyField
    public String reason;
}
