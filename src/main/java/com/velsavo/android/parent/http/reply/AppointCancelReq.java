/*
 * Request to the appointment cancel endpoint, with the annotated fields as the body and NULL
 * declared as the success class.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 取消预约
 * */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/cancel",
        okClass = NULL.class)
public class AppointCancelReq extends BaseRequest {
    /**
     * Appointment id, sent as text.
     */
    @BodyField
    public String id;

    /**
     * Cancellation reason text.
     */
    @BodyField
    public String reason;
}
