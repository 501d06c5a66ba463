package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 老师预约--同意
 */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/accept",
        okClass = NULL.class)
public class AppoinAcceptReq extends BaseRequest {
    /**预约id*/
    @BodyField
    public String id;

    /**车牌号*/
    @BodyField
    public String carNumber;
}
