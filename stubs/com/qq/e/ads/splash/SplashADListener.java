// Stand-in for the GDT ad SDK's splash listener.
package com.qq.e.ads.splash;

public interface SplashADListener {
	void onADPresent();
	void onADClicked();
	void onADDismissed();
	void onNoAD(int errorCode);
}
