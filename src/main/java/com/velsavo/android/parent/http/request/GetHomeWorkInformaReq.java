/*
 * Request to the homeworkService getStuHomework path with okClass NULL; it mixes a String
 * studentId with an int workId, the latter 0 unless assigned.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/homeworkService/getStuHomework",okClass = NULL.class)
public class GetHomeWorkInformaReq extends BaseRequest {
    @BodyField
    public String studentId;
    @BodyField
    public int workId;
}
