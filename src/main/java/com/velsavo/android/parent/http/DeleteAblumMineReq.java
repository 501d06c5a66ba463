/*
 * Request that sends an album id to URL_DELETE_CLASS_ALBUM_MINE, with NULL as its success class,
 * plus the inherited id fields.
 */
package com.velsavo.android.parent.http;

import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = InterfaceName.URL_DELETE_CLASS_ALBUM_MINE, okClass = NULL.class)
public class DeleteAblumMineReq extends BaseRequest {

	@BodyField public  int id;
}
