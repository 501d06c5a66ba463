/*
 * Request to the freshmen saveUploadInfo path, which sits under api rather than app, okClass NULL;
 * its whole payload is one String body field named params.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

//新生上传内容
@RequestConfig(url = "/ijinbu/api/freshmen/saveUploadInfo" ,okClass = NULL.class)
public class NewStuFaveFileReq extends BaseRequest {
    @BodyField
    public String params;

}
