/*
 * Request for the eduInformations navigate path, okClass NULL, declaring no body fields of its
 * own.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/eduInformations/navigate", okClass = NULL.class)
public class NavigateReq extends BaseRequest {
}
