/*
 * Request for the activityService save path in its @RequestConfig, sending one challenge entry as
 * six String body fields: className, bestTime, challengeProject, challengerName, applyMan and
 * userId.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/activityService/saveGuinness")
public class SaveSchoolGuinnessReq extends BaseRequest{
    @BodyField
    public String className ;// 班级名称
    /**
     * bestTime is a String, so any formatting of the time is left to the caller.
     */
    @BodyField
    public String bestTime ;// 最好成绩
    @BodyField
    public String challengeProject ;// 挑战项目
    @BodyField
    public String challengerName ;// 挑战者姓名
    @BodyField
    public String applyMan ;// 申请人
    @BodyField
    public String userId ;// 用户id
}
