/*
 * Request to the parentSchoolExam currentCalendar path, okClass NULL, with no body fields declared
 * in the class.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentSchoolExam/currentCalendar",okClass = NULL.class)
public class GetDurationScoreImportReq extends BaseRequest {

}
