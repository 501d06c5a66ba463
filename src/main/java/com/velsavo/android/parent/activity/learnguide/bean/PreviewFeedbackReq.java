package com.velsavo.android.parent.activity.learnguide.bean;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * <p>功能描述：预习反馈</p>
 */
@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/guidService/batchApprise")
public class PreviewFeedbackReq extends BaseRequest{

    /** 学习指导对象 ID (不能为空) */
    @BodyField
    public String	guidStuId;
    /** 内容 (不能为空) */
    @BodyField
    public String	content;
    /** 家长ID  (不能为空) */
    @BodyField
    public String	parentUserId;
    /** 附件json数组 */
    @BodyField
    public String	attachmentJson;
    /** 0：预习1：辅导 */
    @BodyField
    public String	type;


}
