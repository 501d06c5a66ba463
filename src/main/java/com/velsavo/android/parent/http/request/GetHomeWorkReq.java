/*
 * Request to the homeworkService getLastestHomework path, okClass NULL, whose only body field is
 * the studentId string, null until set.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/homeworkService/getLastestHomework",okClass = NULL.class)
public class GetHomeWorkReq extends BaseRequest {

    @BodyField
    public String studentId;
}
