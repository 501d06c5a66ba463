/*
 * Paged request for the remarkList path under homePerformanceServiceForParent, listing entries for
 * one performanceId.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/remarkList")
public class ShareTeacherCommentReq extends BaseRequest {
    @BodyField
    public String performanceId;// 表现记录id
    /**
     * pageNo and pageSize hold 0 until the caller assigns them.
     */
    @BodyField
    public int pageNo; // 页码
    @BodyField
    public int pageSize;    // 每页数量
}
