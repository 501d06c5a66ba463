package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取班级相册照片详情
 * */
@RequestConfig(url = "/ijinbu/brand/getAlbumDetails", okClass = NULL.class)
public class GetClassAlbumPhotoListReq extends BaseRequest {

    /**
     * 相册id
     * */
    @BodyField
    public String albumId;

    /**
     * 开始位置
     * */
    @BodyField
    public int start;

    /**
     * 返回限制次数
     * */
    @BodyField
    public int limit;
}
