package com.velsavo.jujianglibs.callback;

/**
 * Told on the main thread about a recording of {@link com.velsavo.jujianglibs.MediaUtil}.
 */
public interface RecordCallback {
    /** The recording ended; the sound is in the file. */
    void onRecordEnd(String path);

    /** The loudness of the last moment, 1 (quiet) to 7 (loud). */
    void onVolumeChanger(int level);

    /** Whole seconds recorded so far. */
    void onTimeChange(int second);

    /** The recording could not start or broke off. */
    void onError(String msg);
}
