// Stand-in for the Baidu ad SDK's start-up call.
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
	static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
