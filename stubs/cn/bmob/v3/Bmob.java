// Stand-in for the Bmob cloud SDK's cn.bmob.v3.Bmob: the app only reads back the application
// context that Bmob was initialised with.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    private static Context sContext;

    /** Keeps the application context of the given context; no cloud is contacted. */
    public static void initialize(Context context, String appKey) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context handed to initialize, or null before it. */
    public static Context getApplicationContext() {
        return sContext;
    }
}
