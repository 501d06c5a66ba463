/*
 * Paged request for the homePerformanceServiceForParent/shareList path, filtered by studentId and
 * a startDate to endDate window.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/shareList")
public class ShareListOutsidePerfermanceReq extends BaseRequest {
    @BodyField
    public String studentId;           // 学生id
    @BodyField
    public String startDate;           // 开始时间
    @BodyField
    public String endDate;           // 结束时间
    /**
     * pageNo and pageSize are ints defaulting to 0; studentName goes alongside studentId as a
     * separate String field.
     */
    @BodyField
    public int pageNo;           // 页码
    @BodyField
    public int pageSize;           // 每页显示数量
    @BodyField
    public String studentName;           // 学生名字
}
