// Stands in for the daemon service library's Util: c() is the user id, here the app's Linux uid.
package com.google.daemonservice;

public class Util {
	public static int c() { return android.os.Process.myUid(); }
}
