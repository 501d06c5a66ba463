package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 照顾孩子时，添加学校或者老师
 */
@RequestConfig(
        url = "/ijinbu/app/inviteUserService/inviteTacher",
        okClass = NULL.class)
public class AddInviteSchoolOrTeacherReq extends BaseRequest {
    /**被邀请的幼儿园或者老师的手机号码*/
    @BodyField
    public String telNo;

    /**被邀请的幼儿园或者老师的邮箱*/
    @BodyField
    public String email;

    /**操作人的id*/
    @BodyField
    public String inviteUserId;

    /**1代表幼儿园，2代表老师*/
    @BodyField
    public String type;

    /**老师的名字*/
    @BodyField
    public String teacherName;

    /**老师的工作*/
    @BodyField
    public String jobName;

    /**邀请类型为1：自己的老师， 0：其他老师*/
    @BodyField
    public String inviteType;
}
