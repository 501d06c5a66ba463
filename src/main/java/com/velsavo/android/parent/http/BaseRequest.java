/*
 * Base for this app's requests: each new instance copies Common's current child user, child,
 * school and class ids into body fields, and adds an unset carNumber body field.
 */
package com.velsavo.android.parent.http;

import com.velsavo.android.parent.Common;
import com.tools.component.httpclient.message.BodyField;

@SuppressWarnings("serial")
public class BaseRequest extends com.velsavo.jujianglibs.req.BaseRequest {

	@BodyField public String childUserId = Common.childUserId;

	@BodyField public String childId = Common.childId;
	@BodyField public String schoolId  = Common.schoolId;;

	@BodyField public String classId = Common.classId;
	@BodyField public String carNumber;

	public BaseRequest() {
		toString();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
