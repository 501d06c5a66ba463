/*
 * Request for the freshmen/getSpecialInfo path, which sits under /api rather than /app; it
 * declares no fields of its own.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class,url = "/ijinbu/api/freshmen/getSpecialInfo")
public class GetSpecialInfoReq extends BaseRequest{
}
