/*
 * Deletes calendar data on the server by id, sent to the delete endpoint with the single annotated
 * field as the body.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 删除后台日历数据
 * */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/delete",
        okClass = NULL.class)
public class AppointDeleteReq extends BaseRequest {
    /**
     * Unlike the single-item delete, this id is a String.
     */
    @BodyField
    public String id;
}
