package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取班级相册列表
 * */
@RequestConfig(url = "/ijinbu/brand/getPhotoAlbumList", okClass = NULL.class)
public class GetClassAlbumListReq extends BaseRequest {

    /**
     * 班级id
     * */
    @BodyField
    public String classId;
}
