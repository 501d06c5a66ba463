package com.velsavo.jujianglibs.callback;

/**
 * Told, on the clearing thread, whether the cache was cleared, with a message.
 */
public interface CacheClearCallback {
    void clearResult(boolean isSuccess, String msg);
}
