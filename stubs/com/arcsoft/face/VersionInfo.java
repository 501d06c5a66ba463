// Stand-in for the ArcSoft face engine's com.arcsoft.face.VersionInfo: filled by
// FaceEngine.getVersion.
package com.arcsoft.face;

public class VersionInfo {

    String mVersion = "";

    public String getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        return mVersion;
    }
}
