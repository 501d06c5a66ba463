/*
 * Request for the parentPlayImg/index path whose only parameter is marked @HeaderField instead of
 * @BodyField.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.HeaderField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentPlayImg/index")
public class RollImageReq extends BaseRequest {
    /**
     * The initializer copies Common.classId when the request object is created, so a later change
     * to Common.classId does not reach a request already built.
     */
    @HeaderField
    public String classId = Common.classId;
}
