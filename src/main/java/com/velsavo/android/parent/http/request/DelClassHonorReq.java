/*
 * Request to the brand deleteClassHonour path with okClass NULL; the one body field is an int id,
 * 0 unless assigned.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/brand/deleteClassHonour",okClass = NULL.class)
public class DelClassHonorReq extends BaseRequest {
    @BodyField
    public int id;
}
