// Stand-in for Umeng share's com.umeng.socialize.media.WBShareCallBackActivity: the screen that
// the Weibo app returns a share result to. Without the share SDK there is no result to hand on,
// so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
