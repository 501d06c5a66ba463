package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 查老师预约时间段
 * */
@RequestConfig(
        url = "/ijinbu/app/public/teachersAppointmentTimes",
        okClass = NULL.class)
public class GetAppoinTeacherReq extends BaseRequest {
    /**老师id*/
    @BodyField
    public String calendarId;

    /**家长的学生id*/
    @BodyField
    public String studentId;
}
