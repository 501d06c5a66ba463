/*
 * Request bound by @RequestConfig to the teacherVacationService courseDetailForApp path with NULL
 * as okClass; its int id body field stays 0 unless set.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/teacherVacationService/courseDetailForApp", okClass = NULL.class)
public class LeaveCourseAdjustDetailReq extends BaseRequest {
    @BodyField
    public int id;
}
