/*
 * Paged query request for the activityService path in its @RequestConfig, with start, limit and
 * userId as String body fields.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/activityService/queryGuinness")
public class GetSchoolGuinnessReq extends BaseRequest{
    /**
     * The paging values are Strings rather than ints, so the caller has to turn numbers into text
     * itself.
     */
    @BodyField
    public String start;// 分页起始位置
    @BodyField
    public String limit;// 每页显示条数
    @BodyField
    public String userId;// 用户id
}
