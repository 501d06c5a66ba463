/*
 * Request to the brand getMyUploadPhotos path with okClass NULL; userId, start and limit are all
 * String body fields, so paging values are passed as text.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/brand/getMyUploadPhotos",okClass = NULL.class)
public class GetAblumMineReq extends BaseRequest {
    @BodyField
    public String userId;
    @BodyField
    public String start;
    @BodyField
    public String limit;

}
