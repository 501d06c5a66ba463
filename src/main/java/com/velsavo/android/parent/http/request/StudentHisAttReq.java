/*
 * Paged request for the parentAttendance/getHistoryAttendance path, limited to one studentId and a
 * startTime to endTime window.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentAttendance/getHistoryAttendance")
public class StudentHisAttReq extends BaseRequest{
    @BodyField
    public String studentId ;// 学生id
    /**
     * pageNo and pageSize are ints, holding 0 until set.
     */
    @BodyField
    public int pageNo ;
    @BodyField
    public int pageSize ;
    @BodyField
    public String startTime ;// 开始时间
    @BodyField
    public String endTime ;// 结束时间
}
