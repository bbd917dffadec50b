// Stands in for the China Mobile statistics SDK (com.chinaMobile.MobileAgent): logs the game's sessions.
package com.chinaMobile;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobileAgent {
	private static long resumedAt = 0;

	public static void onResume(Context context) {
		resumedAt = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		if (resumedAt > 0) {
			Log.d("MobileAgent", context.getPackageName() + " session of " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
		}
		resumedAt = 0;
	}
}
