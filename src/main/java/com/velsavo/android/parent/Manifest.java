/*
 * Holds the app's custom permission names as string constants, so code can refer to them by name
 * instead of by literal. Each one carries the app package prefix.
 */
package com.velsavo.android.parent;

public final class Manifest {

    /**
     * Every permission name carries the app package prefix com.velsavo.android.parent.
     */
    public static final class permission {
        /**
         * 发送GCM通知消息的权限
         */
        public static final String C2D_MESSAGE = "com.velsavo.android.parent.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.velsavo.android.parent.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.velsavo.android.parent.permission.MIPUSH_RECEIVE";
    }

}
