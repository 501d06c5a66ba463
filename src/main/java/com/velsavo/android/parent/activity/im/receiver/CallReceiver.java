/*
 * Handles the incoming-call broadcast. It returns at once unless the IM helper reports a logged-in
 * session; otherwise it reads the caller and call type extras and logs that a call arrived.
 */
package com.velsavo.android.parent.activity.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsavo.android.parent.activity.im.ImHelper;
import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ImHelper.getInstance().isLoggedIn()){
            return;
        }
        // 拨打方username
        String from = intent.getStringExtra("from");
        // call type
        String type = intent.getStringExtra("type");
        EMLog.d("CallReceiver", "app received a incoming call");
    }
}
