// Stand-in for the Vigame (qapp) ad SDK's interstitial dialog listener.
package com.qapp.appunion.sdk.dialog;

public interface WebDialogListener {
	void onLoaded();
	void onFailed(String reason);
	void onShow();
	void onClick();
	void onClose();
}
