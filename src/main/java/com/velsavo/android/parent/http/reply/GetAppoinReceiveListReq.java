package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取家长接收到的预约列表详情
 */
@RequestConfig(
        url = "/ijinbu/app/appointmentService/receiveByPage",
        okClass = NULL.class)
public class GetAppoinReceiveListReq extends BaseRequest {
    /**内容*/
    @BodyField
    public String content;

    /**老师名字*/
    @BodyField
    public String teaName;

    /**开始时间*/
    @BodyField
    public String startTime;

    /**截止时间*/
    @BodyField
    public String endTime;

    /**显示页码*/
    @BodyField
    public int pageNo;

    /**显示条数*/
    @BodyField
    public int pageSize;

    /**查询日历 0代表未同意，1代表已同意，2代表已拒绝*/
    @BodyField
    public Integer status;
}
