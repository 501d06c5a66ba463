package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 删除收藏的通知信息
 * */
@RequestConfig(url = "/ijinbu/app/info/delReceiveNotice",okClass = NULL.class)
public class DeletCollectedNoticeReq extends BaseRequest  {
    /**
     * 删除消息id，以“,”间隔，例如：2,3,4
     * */
    @BodyField
    public String ids;

}
