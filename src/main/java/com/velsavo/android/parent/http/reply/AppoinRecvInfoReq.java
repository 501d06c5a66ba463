package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 家长 我收到的预约详情
 */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/receiveDetail",
        okClass = NULL.class)
public class AppoinRecvInfoReq extends BaseRequest {
    /**预约id*/
    @BodyField
    public String id;
}
