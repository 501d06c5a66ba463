package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 班级PK
 * */
@RequestConfig(url = "/ijinbu/brand/getMoralRateData", okClass = NULL.class)
public class GetClassComparsionReq extends BaseRequest{
}
