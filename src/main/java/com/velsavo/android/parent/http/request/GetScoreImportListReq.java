/*
 * Paged list request for the parentSchoolExam/getExamPage path, filtered by stuUserId, calenderId
 * and examType.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentSchoolExam/getExamPage")
public class GetScoreImportListReq extends BaseRequest {
    @BodyField
    public String stuUserId; // 学生id
    @BodyField
    public String calenderId;// 校历id
    /**
     * pageNo and pageSize are ints and default to 0 when not assigned, while the String ids
     * default to null.
     */
    @BodyField
    public int pageNo;
    @BodyField
    public int pageSize;
    @BodyField
    public int examType;  // 成绩类型

}
