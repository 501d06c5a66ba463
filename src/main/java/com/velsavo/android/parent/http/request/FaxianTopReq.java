/*
 * Request to the schoolInformations top path, okClass NULL, declaring no body fields of its own.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/schoolInformations/top",okClass = NULL.class)
public class FaxianTopReq extends BaseRequest {
}
