package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 *获取收藏通知信息
 * */
@RequestConfig(url = "/ijinbu/app/info/getReceiveByPage",okClass = NULL.class)
public class GetCollectedNoticeReq extends BaseRequest  {
    /**
     * 接收消息类型
     * 0为系统消息，1为班级消息，2为好时分享，3学校寄语
     * */
    @BodyField
    public int type;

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
    public String keyword;
}
