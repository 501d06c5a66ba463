package com.velsavo.jujianglibs.req;

import com.tools.component.httpclient.message.BodyField;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.util.JPushMD5;

import java.io.Serializable;

/**
 * What every request sends: the session token and the signature that SignGetter sets, and the
 * student, school and user a request names. A subclass's field of the same name, when set, is
 * the one sent.
 */
public class BaseRequest implements Serializable {

    @BodyField public String token = Common.TOKEN;
    @BodyField public String timestamp;
    @BodyField public String sign;
    @BodyField public String studentId;
    @BodyField public String schoolId;
    @BodyField public String userId;

    /**
     * Signs this request with the current token and time over the key and value pairs of its own
     * fields, joined in alphabetical key order ("city2districtprovince1schoolType1"):
     * sign = MD5(params + token + timestamp). An empty string signs token and time only, the same
     * as {@link com.velsavo.jujianglibs.util.SignGetter#setSign}.
     */
    public void setSign(String params) {
        token = Common.TOKEN;
        timestamp = String.valueOf(System.currentTimeMillis());
        sign = JPushMD5.getMD5((params == null ? "" : params) + token + timestamp);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
