package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 家长 我发送的预约详情
 */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/sendDetail",
        okClass = NULL.class)
public class AppoinSendInfoReq extends BaseRequest {
    /**预约id*/
    @BodyField
    public String id;
}
