/*
 * Declares an activity that only inherits Umeng's Weibo share callback handling, adding nothing.
 */
package com.velsavo.android.parent.wbapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
