// Stands in for the daemon service library's MMPayUtils: the SIM's IMSI, null when there is none.
package com.google.daemonservice;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MMPayUtils {
	public static String getImsi(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
}
