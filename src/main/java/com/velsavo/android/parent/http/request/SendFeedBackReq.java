/*
 * Request for the homeworkService/parentAppriseSound path sending feedback on one homework item
 * for one studentId, with image ids in images and voice ids in attachsPath.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 功能:对老师布置作业反馈
 */
@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homeworkService/parentAppriseSound")
public class SendFeedBackReq extends BaseRequest {
    @BodyField
    public String studentId;   // 学生id
    @BodyField
    public long id;   // 作业id
    /**
     * Here parentAppraise is a String, whereas HomeWorkFeedBackReq declares it as an int; id and
     * process are primitives that default to 0.
     */
    @BodyField
    public int process;// 完成情况
    @BodyField
    public String parentAppraise; // 家长评价
    @BodyField
    public String parentRemark; // 评语
    @BodyField
    public String images;    // 图片id
    @BodyField
    public String attachsPath;    // 语音id
}
