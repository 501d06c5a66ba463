/*
 * Paged request to the homeworkService getClassHisHomeworks path, okClass NULL, with a studentId
 * string and int pageNo and pageSize, which hold 0 if never set.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/homeworkService/getClassHisHomeworks",okClass = NULL.class)
public class GetHisHomeWorkReq extends BaseRequest {

    @BodyField
    public String studentId;
    @BodyField
    public int pageNo;
    @BodyField
    public int pageSize;
}
