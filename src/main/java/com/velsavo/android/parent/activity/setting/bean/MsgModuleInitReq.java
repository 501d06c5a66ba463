package com.velsavo.android.parent.activity.setting.bean;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 推送设置初始化
 */
@RequestConfig(url = "/ijinbu/app/parentSetting/messageSetInit", okClass = NULL.class)
public class MsgModuleInitReq extends BaseRequest {

}
