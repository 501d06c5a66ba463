package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取群成员信息
 * */
@RequestConfig(url = "/ijinbu/app/im/getGroupMember",okClass = NULL.class)
public class GetGroupMemberReg extends BaseRequest {
    /**
     * 群id
     * */
    @BodyField
    public String groupId;

}
