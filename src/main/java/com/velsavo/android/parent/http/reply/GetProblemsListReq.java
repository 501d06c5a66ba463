package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 *获取我的问题和提交列表
 * */
@RequestConfig(url = "/ijinbu/app/feedBackService/findFeedbackListForApp",okClass = NULL.class)
public class GetProblemsListReq extends BaseRequest  {
    /**
     * 第几页
     * */
    @BodyField
    public int pageNo;

    /**
     * 一页的条数
     * */
    @BodyField
    public int pageSize;

    /**
     * 搜索条件
     * */
    @BodyField
    public String title;

    /**
     * 事物类型： 0:家长、1:老师
     * */
    @BodyField
    public String objectType;

    /**
     * 反馈类型：1:普通问题（解决中，未解决，已解决）
     *  2:家长意见（已受理，处理中，未处理）3:求助信息
     * */
    @BodyField
    public String type;

}
