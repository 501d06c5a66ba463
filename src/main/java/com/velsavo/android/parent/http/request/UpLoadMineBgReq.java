/*
 * Upload request for the uploadHeadImage path under homePerformanceServiceForParent, pairing the
 * image text with its studentId; GetMineBgReq targets the matching getStudentHeadImage path.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/uploadHeadImage")
public class UpLoadMineBgReq extends BaseRequest {
    @BodyField
    public String image;// Base64编码的图片
    @BodyField
    public String studentId;          // 学生id
}
