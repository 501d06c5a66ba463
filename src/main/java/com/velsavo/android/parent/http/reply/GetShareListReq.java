package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取家长发布列表
 */
@RequestConfig(url = "/ijinbu/app/homeworkService/shareDetailForParents", okClass = NULL.class)
public class GetShareListReq extends BaseRequest {

    /**
     * 家长id
     * */
    @BodyField
    public String parentUserId;

    /**
     * 查询开始索引
     * */
    @BodyField
    public String start;

    /**
     * 查询条数
     * */
    @BodyField
    public String limit;

}
