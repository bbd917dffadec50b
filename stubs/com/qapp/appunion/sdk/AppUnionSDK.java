// Stand-in for the Vigame (qapp) ad SDK's entry point: remembers the ad server it was started with.
package com.qapp.appunion.sdk;

import android.content.Context;

import com.qapp.android.common.logging.Log;

public class AppUnionSDK {
	private static final AppUnionSDK instance = new AppUnionSDK();
	private String apiUrl = null;

	public static AppUnionSDK getInstance() {
		return instance;
	}

	public void initSdk(Context context, String apiUrl) {
		this.apiUrl = apiUrl;
		Log.d("sdk started with " + apiUrl);
	}

	public void quitSdk() {
		Log.d("sdk quit from " + apiUrl);
		apiUrl = null;
	}
}
