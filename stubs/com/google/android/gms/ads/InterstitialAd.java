// Stand-in for the Google Mobile Ads interstitial: loads by ad unit id, shows a dialog with the
// yellow "AD" placeholder once, and reports its events on the main thread.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = false;
		AdView.load(adUnitId, new AdListener() {
			@Override
			public void onAdLoaded() {
				loaded = true;
				listener.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				listener.onAdFailedToLoad(errorCode);
			}
		});
	}

	/** Each loaded ad shows once; showing none fails as a load would. */
	public void show() {
		if (!loaded) {
			AdView.load(null, listener);
			return;
		}
		loaded = false;
		TextView view = new TextView(context);
		AdView.paint(view);
		view.setOnClickListener(v -> listener.onAdClicked());
		Dialog dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.setOnShowListener(d -> listener.onAdOpened());
		dialog.setOnDismissListener(d -> listener.onAdClosed());
		dialog.show();
	}
}
