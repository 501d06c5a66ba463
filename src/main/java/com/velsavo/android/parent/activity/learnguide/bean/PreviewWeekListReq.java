package com.velsavo.android.parent.activity.learnguide.bean;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * <p>功能描述：学习指导预习 本周预习List接口</p>
 */
@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/guidService/learningGuidStudentParent")
public class PreviewWeekListReq extends BaseRequest {

    /**
     * 科目编号
     */
    @BodyField
    public String courseId;
    /**
     * 学生ID
     */
    @BodyField
    public String studentUserId;
    /**
     * 开始时间（必填）
     */
    @BodyField
    public String classDateBegin;
    /**
     * 结束时间（必填）
     */
    @BodyField
    public String classDateEnd;
    /**
     * 是否获取历史数据
     */
    @BodyField
    public boolean isHistory;
    /**
     * 页码
     */
    @BodyField
    public String pageNo;
    /**
     * 每页展示数量
     */
    @BodyField
    public String pageSize;

}
