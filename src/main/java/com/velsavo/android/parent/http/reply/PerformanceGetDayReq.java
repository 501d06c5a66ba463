/*
 * Request to the getPerformanceDay path of homePerformanceServiceForParent, okClass NULL; it sends
 * date together with studentId and calendarId, the same id pair the today request carries.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/homePerformanceServiceForParent/getPerformanceDay", okClass = NULL.class)
public class PerformanceGetDayReq extends BaseRequest {
    @BodyField
    public String date;
    @BodyField
    public String studentId;
    @BodyField
    public String calendarId;
}
