package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 选择育儿知识app接口查询
 * */
@RequestConfig(url = "/ijinbu/app/eduInformations/list", okClass = NULL.class)
public class EduInfoReq extends BaseRequest {

    /**
     * 导航id
     * */
    @BodyField
    public String navigateId;

    /**
     * 查询起始数
     * */
    @BodyField
    public int start;

    /**
     * 查询条目数
     * */
    @BodyField
    public int limit;

}
