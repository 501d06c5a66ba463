package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 *获取群头像和用户头像
 * */
@RequestConfig(url = "/ijinbu/app/im/getGroupAndUserLogos",okClass = NULL.class)
public class GetGroupAndUserLogoReq extends BaseRequest {
    /**
     * 需要获取头像的群，用,分隔
     * */
    @BodyField
    public String groups;

    /**
     * 需要获取头像的用户ID，用,分隔
     * */
    @BodyField
    public String users;
}
