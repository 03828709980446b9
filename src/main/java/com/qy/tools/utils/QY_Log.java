/*
 * Thin wrappers that log at debug, info or error level under the tag "QY".
 */
package com.qy.tools.utils;

import android.util.Log;

public class QY_Log {
	private static final String TAG = "QY";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
