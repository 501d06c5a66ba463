package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 获取群成员信息
 * */
@RequestConfig(url = "/ijinbu/app/im/getMemberDetail",okClass = NULL.class)
public class GetMemberDetailReg extends BaseRequest {
    /**
     * 用户id
     * */
    @BodyField
    public String userId;

    /**
     * 学生id
     * */
    @BodyField
    public String stuId;

    /**
     * 用户类型
     * */
    @BodyField
    public String type;

    /**
     * 群成员id
     * */
    @BodyField
    public String imid;
}
