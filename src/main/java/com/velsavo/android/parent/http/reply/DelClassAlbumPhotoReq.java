package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 删除班级相册照片
 * */
@RequestConfig(url = "/ijinbu/brand/deleteAlbumDetailById", okClass = NULL.class)
public class DelClassAlbumPhotoReq extends BaseRequest {

    /**
     * 照片id
     * */
    @BodyField
    public String id;
}
