package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取我的班级荣誉列表
 * */
@RequestConfig(url = "/ijinbu/brand/getMyUploadHonors", okClass = NULL.class)
public class GetClassHonorMineReq extends BaseRequest {

    /**
     * 用户id
     * */
    @BodyField
    public String userId;

    /**
     * 分页参数
     * */
    @BodyField
    public int start;

    /**
     * 分页参数
     * */
    @BodyField
    public int limit;
}
