/*
 * Request to the brand uploadAlbumPhoto path, outside the app prefix most paths here use, with
 * okClass NULL; data, userId, userName, stuId and uploadUserId are String body fields.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/brand/uploadAlbumPhoto", okClass = NULL.class)
public class UploadClassAlbumPhotoReq extends BaseRequest {
    @BodyField
    public String data;
    @BodyField
    public String userId;
    @BodyField
    public String userName;
    @BodyField
    public String stuId;
    @BodyField
    public String uploadUserId;

}
