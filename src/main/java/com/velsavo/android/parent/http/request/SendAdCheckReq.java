/*
 * Request for the parentPlayImg/recordImgAction path; its lone body field, imgId, names the image
 * the action is recorded against.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentPlayImg/recordImgAction")
public class SendAdCheckReq extends BaseRequest {
    @BodyField
    public String imgId;// 图片ID
}
