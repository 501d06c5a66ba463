/*
 * Finishes the activity it is registered on as soon as any broadcast reaches it. RECEIVER_ACTION
 * is the action string that senders and the registration filter share.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsavo.android.parent.activity.BaseActivity;

public class AddInfoSuccessReceiver extends BroadcastReceiver {
    public static final String RECEIVER_ACTION = "CLOSE_EDIT_ACTIVITY";
    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast needs the receiver to be registered with a BaseActivity context; any other
        // context throws ClassCastException.
        BaseActivity act = (BaseActivity) context;
        act.finish();
    }
}
