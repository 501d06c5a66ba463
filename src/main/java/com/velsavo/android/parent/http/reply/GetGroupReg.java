package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取群信息
 * */
@RequestConfig(url = "/ijinbu/app/im/getGroups",okClass = NULL.class)
public class GetGroupReg extends BaseRequest {
    /**
     * 用户id
     * */
    @BodyField
    public String userId;
}
