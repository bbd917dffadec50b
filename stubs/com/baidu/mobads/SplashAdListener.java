// Stand-in for the Baidu ad SDK's splash listener.
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdPresent();
	void onAdClick();
	void onAdDismissed();
	void onAdFailed(String reason);
}
