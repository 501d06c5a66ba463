package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 *  获取老师与当前登录用户同班级的老师列表以及成员列表
 * */
@RequestConfig(url = "/ijinbu/app/public/teacherAndParentMembers",okClass = NULL.class)
public class GetImContactsClassesMemberReq extends BaseRequest{
}
