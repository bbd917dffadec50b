// Stands in for the daemon service library's Base64: a(bytes) is standard Base64 on one line.
package com.google.daemonservice;

public class Base64 {
	public static String a(byte[] data) { return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP); }
}
