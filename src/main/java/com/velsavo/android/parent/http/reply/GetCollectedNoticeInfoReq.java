package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 *
 * 获取收藏通知详情信息
 * */
@RequestConfig(url = "/ijinbu/app/info/getReceiveDetail",okClass = NULL.class)
public class GetCollectedNoticeInfoReq extends BaseRequest  {
    /**
     * 详情id
     * */
    @BodyField
    public String id;

}
