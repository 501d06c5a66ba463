// Stand-in for the Hyphenate IM SDK's com.hyphenate.EMError: the error codes that the stand-in
// IM client answers with. The values are this stand-in's own.
package com.hyphenate;

public class EMError {
    public static final int INVALID_USER_NAME = 1;
    public static final int INVALID_PASSWORD = 2;
    public static final int USER_NOT_LOGIN = 3;
}
