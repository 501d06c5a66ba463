/*
 * Request for the findSchoolByParams path named in @RequestConfig, with five string body fields
 * (province, city, district, schoolType and prefixChar); any the caller leaves unset stay null.
 */
package com.velsavo.android.parent.activity.newstutenterschool.http;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/api/freshmen/findSchoolByParams",okClass = NULL.class)
public class GetEduDataSchoolReq   extends BaseRequest{

    @BodyField
    public String province;

    @BodyField
    public String city;

    @BodyField
    public String district;

    @BodyField
    public String schoolType;

    @BodyField
    public String prefixChar;

}
