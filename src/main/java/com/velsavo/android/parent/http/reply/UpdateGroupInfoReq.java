/*
 * Request to the im updateImGroup path with okClass NULL; it carries groupId, groupName, notice,
 * logo and operAccount as String body fields, each null if left unset.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/im/updateImGroup", okClass = NULL.class)
public class UpdateGroupInfoReq extends BaseRequest {

    @BodyField
    public String groupId;
    @BodyField
    public String groupName;
    @BodyField
    public String notice;
    @BodyField
    public String logo;
    @BodyField
    public String operAccount;
}
