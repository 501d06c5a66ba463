/*
 * Request giving only the brand deleteAlbumDetailById path; it has no body fields and leaves
 * okClass at its annotation default.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/brand/deleteAlbumDetailById")
public class DeleteHonorMineReq extends BaseRequest {}
