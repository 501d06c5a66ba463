/*
 * Defines the request for the version check at the URL in @RequestConfig. The three @BodyField
 * ints are sent in the body, and okClass NULL binds no response type.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/public/checkVersion", okClass = NULL.class)
public class CheckUpdateReq extends BaseRequest {
     @BodyField
     public int platform = 1;
	/**
	 * 客户端的类型
	 */
     @BodyField
     public int client;
     /**
      *  检测的版本号
      */
     @BodyField
     public int version;	
}
