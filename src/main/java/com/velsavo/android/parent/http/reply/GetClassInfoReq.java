package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取班级图标以及班级名称
 * */
@RequestConfig(url = "/ijinbu/brand/getClassInfo", okClass = NULL.class)
public class GetClassInfoReq extends BaseRequest {
    /**
     * 班级id
     * */
    @BodyField
    public String classId;

}
