/*
 * Request to the brand getClassStusByClassId path with okClass NULL; its single body field is the
 * classId string.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/brand/getClassStusByClassId",okClass = NULL.class)
public class GetClassStudentReq extends BaseRequest {
    @BodyField
    public String classId;
}
