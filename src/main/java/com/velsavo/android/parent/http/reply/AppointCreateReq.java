package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 添加或者更新预约
 * */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/save",
        okClass = NULL.class)
public class AppointCreateReq extends BaseRequest {
    /**id不为空自动更新，否则插入*/
    @BodyField
    public Integer id;

    /**预约内容*/
    @BodyField
    public String content;

    /**预约地点*/
    @BodyField
    public String place;

    /**预约日期*/
    @BodyField
    public String date;

    /**0代表未发布，1代表已经发布*/
    @BodyField
    public int status;

    /**预约对象id*/
    @BodyField
    public String acceptUserId;
}
