// Stand-in for the GDT ad SDK's interstitial listener.
package com.qq.e.ads.interstitial;

public interface InterstitialADListener {
	void onADReceive();
	void onNoAD(int errorCode);
	void onADOpened();
	void onADClicked();
	void onADClosed();
}
