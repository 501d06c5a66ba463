/*
 * Deletes one calendar item on the server, sent to the delete-by-item endpoint with the single
 * annotated id as the body.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 删除单条日历后台数据
 * */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/deleteByItem",
        okClass = NULL.class)
public class AppointDeleteItemReq extends BaseRequest {
    /**
     * A primitive int, so it is never null and is 0 until set.
     */
    @BodyField
    public int id;
}
