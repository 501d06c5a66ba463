package com.velsavo.android.parent.util;

import java.io.File;

/**
 * File helpers of the app (the log file's folder).
 */
public class FileUtils {

    /** Makes the folder (and its parents) when it is not there yet. */
    public static void mkdirIfNotExist(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
