// Stand-in for the Vigame (qapp) ad SDK's logo (banner) listener.
package com.qapp.appunion.sdk.logo;

public interface LogoListener {
	void onLoaded();
	void onFailed(String reason);
	void onShow();
	void onClick();
}
