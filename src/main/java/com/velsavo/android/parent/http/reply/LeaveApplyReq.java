package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 *发送请假条申请接口类
 * */
@RequestConfig(
        url = "/ijinbu/app/studentLeaveService/saveStudentLeaveForApp",
        okClass = NULL.class)
public class LeaveApplyReq extends BaseRequest {
    /**
     * 主键ID
     * */
    @BodyField
    public String id;

    /**
     * 假条类型：
     * 1:病假,2:事假,3:外出,4:早退/晚接,5:其他原因
     * */
    @BodyField
    public String vacationType;

    /**
     * 请假开始时间
     * */
    @BodyField
    public String beginTime;

    /**
     * 请假结束时间
     * */
    @BodyField
    public String endTime;

    /**
     * 请假总天数
     * */
    @BodyField
    public String workDays;

    /**
     * 请假事由
     * */
    @BodyField
    public String reason;

    /**
     * 家长Id
     * */
    @BodyField
    public String parentId;

    /**
     * 用户id
     * */
    @BodyField
    public String userId;

    /**
     * 附件
     * */
    @BodyField
    public String attachsPath;
}
