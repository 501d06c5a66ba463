// Stand-in for the ArcSoft face engine's com.arcsoft.face.ErrorInfo: the result codes that the
// stand-in FaceEngine answers with. The values are this stand-in's own.
package com.arcsoft.face;

public class ErrorInfo {
    public static final int MOK = 0;
    /** Activation refused: the licence could not be confirmed. */
    public static final int MERR_ASF_ACTIVATION_FAIL = 0x10001;
    /** The engine was activated before. */
    public static final int MERR_ASF_ALREADY_ACTIVATED = 0x10002;
    /** The engine is not activated, so it cannot start or detect. */
    public static final int MERR_ASF_NOT_ACTIVATED = 0x10003;
    /** The engine has not been initialised. */
    public static final int MERR_BAD_STATE = 0x10004;
}
