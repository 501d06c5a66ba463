/*
 * Request for the parentSchoolExam/getStuScoreDetail path, naming one score record by stuUserId
 * and numId plus an examType code.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentSchoolExam/getStuScoreDetail")
public class GetScoreImportDetailReq extends BaseRequest {
    @BodyField
    public String stuUserId; // 学生id
    @BodyField
    public long numId;// 成绩记录编号
    /**
     * examType is a primitive int, so it holds the default 0 if it is never assigned.
     */
    @BodyField
    public int examType;
}
