package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 单条取消预约
 * */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/cancelItem",
        okClass = NULL.class)
public class AppointCancelItemReq extends BaseRequest {
    /**预约数据id*/
    @BodyField
    public String id;

    /**取消类型：0是家长发送的预约，1是老师接收的预约*/
    @BodyField
    public String cancelType;

    /**取消理由,家长类型取消时，发送*/
    @BodyField
    public String reason;
}
