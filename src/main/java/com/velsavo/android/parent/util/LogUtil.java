/*
 * Debug-only logging helpers that echo a message to Logger or logcat and append a timestamped
 * entry to log.txt in a folder named after TAG under external storage. Every public method is
 * synchronized on the class, so file appends from different threads never interleave. When isDebug
 * is false, each method does nothing.
 */
package com.velsavo.android.parent.util;

import android.os.Environment;
import android.util.Log;

import com.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

	/**
	 * Defaults to false, so nothing is logged or written until it is set to true.
	 */
	public static boolean isDebug;

	/**
	 * @param clazz
	 *            指明是哪个clazz的
	 * @param msg
	 *            消息
	 */
	public synchronized static void log(Class<?> clazz, String msg) {
		if (isDebug) {
			String classStr = "";
			if (clazz != null) {
				classStr = clazz.getSimpleName();
			}
            // The message goes to Logger.json without the class name; the name only appears in the
            // file entry.
            Logger.json(msg);
			writeToFile(classStr, msg);
		}
	}

	/**
	 * @param clazz
	 *            指明是哪个clazz的
	 * @param msg
	 *            消息
	 */
	public synchronized static void error(Class<?> clazz, String msg, Throwable t) {
		if (isDebug) {
			String classStr = "";
			if (clazz != null) {
				classStr = clazz.getSimpleName();
			}
			Log.e(TAG, classStr + "  " + msg, t);
			// The throwable is written through its toString, so the file gets its type and message
			// but not its stack trace.
			writeToFile(classStr, msg + "\n" + t);
		}
	}

	public synchronized static void error(Class<?> clazz, String msg) {
		if (isDebug) {
			String classStr = "";
			if (clazz != null) {
				classStr = clazz.getSimpleName();
			}
			Log.e(TAG, classStr + "  " + msg);
			writeToFile(classStr, msg);
		}
	}

	/**
	 * @param clazz
	 *            指明是哪个clazz的
	 * @param msg
	 *            消息
	 */
	public synchronized static void log(String clazz, String msg) {
		if (isDebug) {
			if (clazz == null) {
				clazz = "";
			}
            Logger.json(msg);
			writeToFile(clazz, msg);
		}
	}

	/**
	 * @param clazz
	 *            指明是哪个clazz的
	 * @param msg
	 *            消息
	 */
	public synchronized static void error(String clazz, String msg, Throwable t) {
		if (isDebug) {
			if (clazz == null) {
				clazz = "";
			}
			Log.e(TAG, clazz + "  " + msg, t);
			writeToFile(clazz, msg + "\n" + t);
		}
	}

	public synchronized static void error(String clazz, String msg) {
		if (isDebug) {
			if (clazz == null) {
				clazz = "";
			}
			Log.e(TAG, clazz + "  " + msg);
			writeToFile(clazz, msg);
		}
	}

	public synchronized static void warning(final String tag, final String msg,
			Throwable tr) {
		if (isDebug) {
			// A null tag becomes an empty string, as in the other methods.
			final String debugText = tag == null ? "" : tag;
			Log.w(TAG, debugText + "  " + msg, tr);
			writeToFile(debugText, msg + "\n" + tr);
		}
	}



	/**
	 * Set before the mkdir call, so creating the directory is tried once per process even if it
	 * fails.
	 */
	private static boolean dirCreated = false;

	private static void writeToFile(String tag, String msg) {
		if (!isDebug) {
			return;
		}
		// Any failure here, such as missing storage access, is printed and swallowed, so logging
		// never throws to the caller.
		try {
			String currentDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + TAG;
			if (!dirCreated) {
				dirCreated = true;
				FileUtils.mkdirIfNotExist(currentDir);
			}
			String filName = currentDir + "/log.txt";
			File f = new File(filName);
			StringBuilder sb = new StringBuilder();
			// The '#' characters are literal in this pattern, so each entry starts with "###",
			// then the month, day, time and milliseconds, then the tag between "###" markers.
			sb.append(new SimpleDateFormat("###MM-dd HH:mm:ss SSS  ")
					.format(new Date()));
			sb.append(tag).append("###");
			// Multi-line messages start on their own line; single-line ones follow the header
			// after two spaces.
			if (msg.indexOf("\n") >= 0) {
				sb.append("\n");
			} else {
				sb.append("  ");
			}
			sb.append(msg).append("\n");
			// start a new file once the log exceeds 1 MB
			FileWriter fw;
			// Past 1048576 bytes the file is opened without append, which truncates it so the log
			// restarts with this entry. The size is checked before writing, so the file can end
			// slightly over the limit.
			if (f.length() > 1024 * 1024 * 1) {
				fw = new FileWriter(filName, false);
			} else {
				fw = new FileWriter(filName, true);
			}
			// The finally block closes the writer even when append or flush throws.
			try {
				fw.append(sb.toString());
				fw.flush();
			} finally {
				fw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private final static String TAG = "com.ajb.parent";


}
