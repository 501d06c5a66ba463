/*
 * Request to the parentAppraise delStuAppraise path, okClass NULL, whose body fields are the stuId
 * and appraiseId strings, both null until the caller sets them.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentAppraise/delStuAppraise", okClass = NULL.class)
public class DeleteHistoryShowReq extends BaseRequest {
    @BodyField
    public String stuId;
    @BodyField
    public String appraiseId;
}
