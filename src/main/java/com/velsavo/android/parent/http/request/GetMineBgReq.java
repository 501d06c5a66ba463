/*
 * Request object for the getStudentHeadImage path named in its @RequestConfig; its one @BodyField,
 * studentId, is its only parameter and stays null unless set.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/getStudentHeadImage")
public class GetMineBgReq extends BaseRequest{
    @BodyField
    public String studentId;           // 学生id
}
