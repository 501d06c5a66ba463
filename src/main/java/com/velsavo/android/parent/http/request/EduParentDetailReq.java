/*
 * Request to the eduInformations getNewsDetail path with okClass NULL; its single String body
 * field is named url.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/eduInformations/getNewsDetail",okClass = NULL.class)
public class EduParentDetailReq extends BaseRequest {
    @BodyField
    public String url;
}
