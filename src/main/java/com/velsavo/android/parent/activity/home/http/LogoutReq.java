package com.velsavo.android.parent.activity.home.http;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 家长取消登录请求
 */
@RequestConfig(url = "/ijinbu/app/parentLogin/cancelParent", okClass = NULL.class)
public class LogoutReq extends BaseRequest {

}
