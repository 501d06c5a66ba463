package com.velsavo.jujianglibs.req;

import com.tools.component.httpclient.message.BodyField;
import com.velsavo.jujianglibs.Common;

import java.io.Serializable;

/**
 * What every request sends: the session token and the signature that SignGetter sets.
 */
public class BaseRequest implements Serializable {

    @BodyField public String token = Common.TOKEN;
    @BodyField public String timestamp;
    @BodyField public String sign;
}
