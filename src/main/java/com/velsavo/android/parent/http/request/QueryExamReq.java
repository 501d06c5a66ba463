/*
 * Request for the exam/scoreSearchByConditions path, combining examType, courseId, studentId, term
 * and impType filters.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/exam/scoreSearchByConditions")
public class QueryExamReq extends BaseRequest {
    @BodyField
    public String examType;// 考试类型编号
    @BodyField
    public String courseId;// 科目编号
    @BodyField
    public String studentId;// 学生id
    @BodyField
    public String term;// 学期
    /**
     * impType is the only int field, so it holds 0 when not assigned while the String filters stay
     * null.
     */
    @BodyField
    public int impType;// 成绩类型
}
