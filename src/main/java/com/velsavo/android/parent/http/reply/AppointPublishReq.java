/*
 * Publishes a calendar entry on the server, sent to the publish endpoint with the single annotated
 * id as the body.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 发布日历
 * */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/publish",
        okClass = NULL.class)
public class AppointPublishReq extends BaseRequest {
    /**
     * A String, so it stays null unless the caller assigns it.
     */
    @BodyField
    public String id;
}
