package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 往期八卦信息
 * */
@RequestConfig(url = "/ijinbu/app/eduPlayImgIService/history", okClass = NULL.class)
public class FaxianInformationReq extends BaseRequest{
    /**
     * 第几页
     * */
    @BodyField
    public int pageNo;

    /**
     * 一页条数
     * */
    @BodyField
    public int pageSize;
}
