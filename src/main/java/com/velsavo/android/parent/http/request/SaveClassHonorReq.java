/*
 * Request for the brand/saveClassHonour path describing one honour record: id, title, type, level,
 * agency, content, images, uploader, class and linked students, all as body fields.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/brand/saveClassHonour")
public class SaveClassHonorReq extends BaseRequest {
    @BodyField
    public String id; // 荣誉编号
    /**
     * model is an int and defaults to 0; stuIdStr and imageStr each carry their ids in one String
     * rather than a list.
     */
    @BodyField
    public int model; // 是否关联学生
    @BodyField
    public String uploadUserId;  // 上传人id
    @BodyField
    public String stuIdStr; // 学生id
    @BodyField
    public String title; // 标题
    @BodyField
    public String type; // 类型编号
    @BodyField
    public String level; // 奖项
    @BodyField
    public String agency; // 颁布机构
    @BodyField
    public String content; // 心得或具体描述
    @BodyField
    public String imageStr; // 图片id
    @BodyField
    public String classId; // 班级id
}
