/*
 * Gates logcat output by a global level that starts at VERBOSE. With the level at INFO, debug
 * lines are dropped while info still writes; log simply calls info.
 */
package com.openkava.util;

import android.util.Log;

public class LogUtil {
	private static int logLevel = Log.VERBOSE;

	/** Takes android.util.Log's level numbers; below the level set nothing is written. */
	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void debug(String tag, String message) {
		if (logLevel <= Log.DEBUG)
			Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		if (logLevel <= Log.INFO)
			Log.i(tag, message);
	}

	public static void log(String tag, String message) {
		info(tag, message);
	}
}
