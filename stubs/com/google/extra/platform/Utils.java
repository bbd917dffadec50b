// Stands in for the platform library's Utils: phone ids from the running app's TelephonyManager,
// app settings from the manifest's <application> meta-data.
package com.google.extra.platform;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * Each getter looks the current application up again on every call; a missing meta-data bundle,
 * key or package, or a null phone id, gives an empty string.
 */
public class Utils {
	public static String get_imsi() { return orEmpty(phone().getSubscriberId()); }
	public static String get_imei() { return orEmpty(phone().getDeviceId()); }
	public static String get_package_name() { return app().getPackageName(); }
	public static String get_mmid() { return meta("mmid"); }
	public static String get_prjid() { return meta("prjid"); }
	public static String get_lsn() { return meta("lsn"); }
	public static String get_appid() { return meta("appid"); }

	private static Application app() { return ActivityThread.currentApplication(); }

	private static TelephonyManager phone() {
		return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String s) { return s == null ? "" : s; }

	private static String meta(String name) {
		try {
			Bundle data = app().getPackageManager().getApplicationInfo(app().getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(name);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
