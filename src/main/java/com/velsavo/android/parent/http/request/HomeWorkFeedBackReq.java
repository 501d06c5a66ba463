/*
 * Only body fields are declared for this feedback request; no @RequestConfig path is attached to
 * the class.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;

/**
 * 功能:作业单个反馈
 */
public class HomeWorkFeedBackReq extends BaseRequest {
    @BodyField
    public long id;   // 作业id
    /**
     * process and parentAppraise are ints and hold 0 if the caller never assigns them.
     */
    @BodyField
    public int process;// 完成情况
    @BodyField
    public int parentAppraise; // 家长评价
    @BodyField
    public String parentRemark; // 评语
    @BodyField
    public String images; // 图片
}
