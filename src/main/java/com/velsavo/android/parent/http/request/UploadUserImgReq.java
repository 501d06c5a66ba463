package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 上传头像到服务器
 */

@RequestConfig(url = "/ijinbu/app/parentSetting/updatePhoto", okClass = NULL.class)
public class UploadUserImgReq extends BaseRequest {

}
