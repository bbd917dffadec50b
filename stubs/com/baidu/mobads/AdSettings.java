// Stand-in for the Baidu ad SDK's targeting settings: keeps the keywords ads are asked for with.
package com.baidu.mobads;

public class AdSettings {
	static String[] keys = new String[0];

	public static void setKey(String[] keywords) {
		keys = keywords.clone();
	}
}
