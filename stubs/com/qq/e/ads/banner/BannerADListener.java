// Stand-in for the GDT ad SDK's banner listener.
package com.qq.e.ads.banner;

public interface BannerADListener {
	void onADReceive();
	void onNoAD(int errorCode);
	void onADClicked();
}
