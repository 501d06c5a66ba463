/*
 * Request with no body fields that calls the messageSet endpoint, with okClass set to NULL.
 */
package com.velsavo.android.parent.activity.setting.bean;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url="/ijinbu/app/teacherSetting/messageSet", okClass=NULL.class)
public class MessageSetReq extends BaseRequest {
}
