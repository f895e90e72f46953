/*
 * Thin wrappers over android.util.Log that log only while the debug flag is set. The Class
 * overloads use the simple class name as the tag.
 */
package cn.minelix.updateApk.utils;

import android.util.Log;

public class GameLog {

	private static boolean debug = true;

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}

	public static void i(Class<?> cls, String msg) {
		i(cls.getSimpleName(), msg);
	}

	public static void e(Class<?> cls, String msg) {
		e(cls.getSimpleName(), msg);
	}

	public static void e(Class<?> cls, Exception e){
		// Only the exception's type and message are logged, not its stack trace.
		e(cls.getSimpleName(), e.getClass().getSimpleName() + "-->" +e.getMessage());
	}
}
