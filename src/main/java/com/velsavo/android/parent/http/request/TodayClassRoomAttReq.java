/*
 * Request for the parentAttendance/getTodayRoomAttend path; like StudentAttReq it names the
 * student through a userId body field.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentAttendance/getTodayRoomAttend")
public class TodayClassRoomAttReq extends BaseRequest{
    @BodyField
    public String userId ;// 学生id
}
