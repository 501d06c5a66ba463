// Stand-in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity: the screen that
// the WeChat app returns a share or login result to. Without the share SDK there is no result to
// hand on, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
