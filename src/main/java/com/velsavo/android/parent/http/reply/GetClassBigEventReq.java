package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 班级大事记
 * */
@RequestConfig(url = "/ijinbu/brand/queryClassMemorabilia", okClass = NULL.class)
public class GetClassBigEventReq extends BaseRequest {

    /**
     * 班级id
     * */
    @BodyField
    public String classId;

    /**
     * 从什么地方开始查询
     * */
    @BodyField
    public int start;

    /**
     * 一次查询的次数
     * */
    @BodyField
    public int limit;
}
