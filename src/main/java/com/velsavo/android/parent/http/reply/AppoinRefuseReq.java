package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 老师预约--拒绝
 */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/refuse",
        okClass = NULL.class)
public class AppoinRefuseReq extends BaseRequest {
    /**预约id*/
    @BodyField
    public String id;

    /**拒绝理由*/
    @BodyField
    public String reason;
}
