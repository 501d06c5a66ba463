/*
 * Declares an activity that only inherits Umeng's WeChat callback handling, adding no behavior.
 */
package com.velsavo.android.parent.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
