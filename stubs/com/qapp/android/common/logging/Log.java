// Stand-in for the Vigame (qapp) ad SDK's logging switch.
package com.qapp.android.common.logging;

public class Log {
	private static boolean enabled = false;

	public static void a(boolean on) {
		enabled = on;
	}

	public static void d(String message) {
		if (enabled) {
			android.util.Log.d("qapp", message);
		}
	}
}
