package com.velsavo.jujianglibs.util;

import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.req.BaseRequest;

/**
 * Signs a request: the current token and time, and the MD5 of both.
 */
public class SignGetter {

    public static void setSign(BaseRequest req) {
        req.token = Common.TOKEN;
        req.timestamp = String.valueOf(System.currentTimeMillis());
        req.sign = JPushMD5.getMD5(req.token + req.timestamp);
    }
}
