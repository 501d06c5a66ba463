package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取备选联系人
 * */
@RequestConfig(url = "/ijinbu/app/contactService/getContactDepartAndClass", okClass = NULL.class)
public class GetImContactsReq extends BaseRequest {
    /**
     * 用户id
     * */
    @BodyField
    public String userId;

    /**
     * 用户类型
     * */
    @BodyField
    public String userType = "2";

    /**
     * 如果为老师，为老师父用户ID
     * */
    @BodyField
    public String parentId;
}
