/*
 * Paged request to the schoolInformations list path with okClass NULL; pageNo and pageSize are
 * ints, so a request built without setting them holds 0 for both.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/schoolInformations/list", okClass = NULL.class)
public class SchoolInfoReq extends BaseRequest {
    @BodyField
    public int pageNo;
    @BodyField
    public int pageSize;
}
