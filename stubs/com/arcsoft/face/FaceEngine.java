// Stand-in for the ArcSoft face engine com.arcsoft.face.FaceEngine, a native on-device engine
// whose activation is a licence check with the vendor's server. This stand-in has no licence and
// makes none: activation is always refused, and init and detection answer as an engine that is
// not activated, so the app shows its own messages for that case.
package com.arcsoft.face;

import android.content.Context;

import java.util.List;

public class FaceEngine {

    public static final long ASF_DETECT_MODE_IMAGE = 0xFFFFFFFFL;
    public static final int ASF_OP_0_ONLY = 0x1;
    public static final int CP_PAF_BGR24 = 0x201;

    /** The licence check: refused, since no licence can be confirmed here. */
    public int active(Context context, String appId, String sdkKey) {
        return ErrorInfo.MERR_ASF_ACTIVATION_FAIL;
    }

    /** Starting the engine needs an activated licence, which this engine never has. */
    public int init(Context context, long detectMode, int detectFaceOrientPriority, int detectFaceScaleVal,
                    int detectFaceMaxNum, int combinedMask) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    /** Finds no face: the engine is not activated. faceInfoList is left as it is. */
    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    /** Releases the engine; there is nothing to release when it never started. */
    public int unInit() {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int getVersion(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        versionInfo.mVersion = "stand-in (not activated)";
        return ErrorInfo.MOK;
    }
}
