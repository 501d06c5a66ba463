package com.velsavo.android.parent.activity.learnguide.bean;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * <p>功能描述：学习指导详情</p>
 */
@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/guidService/learningGuidStudentParentDetail")
public class GuideDetailsReq extends BaseRequest {
    /**
     * 学习指导对象 ID （不为空）
     */
    @BodyField
    public String guidStuId;
    /**
     * 时间yyyy-mm-dd
     */
    @BodyField
    public String classDate;
}
