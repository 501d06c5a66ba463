/*
 * Request for the eduPlayImgIService list path, okClass NULL; its single int body field, type,
 * holds 0 when not set.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/eduPlayImgIService/list", okClass = NULL.class)
public class LoadingAdReq extends BaseRequest {
    @BodyField
    public int type;
}
