/*
 * Request to the attendance getStudentsLike path, okClass NULL, with gradeId and stuName as String
 * body fields that default to null.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/attendance/getStudentsLike", okClass = NULL.class)
public class StudentFuzzySearchReq extends BaseRequest {
    @BodyField
    public String gradeId;
    @BodyField
    public String stuName;
}
