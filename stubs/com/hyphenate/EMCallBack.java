// Stand-in for the Hyphenate IM SDK's com.hyphenate.EMCallBack: the answer to an IM call such as
// login or logout.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
