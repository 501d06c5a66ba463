/*
 * Request to the homePerformanceServiceForParent performanceDetail path with okClass NULL; its
 * only body field is the performanceId string, null unless set.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/homePerformanceServiceForParent/performanceDetail", okClass = NULL.class)
public class PerformanceDetailReq extends BaseRequest {
    @BodyField
    public String performanceId;
}
