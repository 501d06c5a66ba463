package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 新生入园管理--获取新生入园提交信息
 */
@RequestConfig(
        url = "/ijinbu/api/freshmen/getAttachments",
        okClass = NULL.class)
public class GetNewStuAttachmentsReq extends BaseRequest {
    /**学生id*/
    @BodyField
    public String studentId;
}
