/*
 * Forwards warnings, with their throwable, to Android's log.
 */
package com.jaldevex.chinachuanbowang.utils;

public class Log {

	public static void w(String tag, String msg, Throwable tr) {
		android.util.Log.w(tag, msg, tr);
	}
}
