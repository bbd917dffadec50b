// Stand-in for the Baidu ad SDK's interstitial: loads from the app id and slot code, shows a dialog
// with the blue "AD" placeholder once, and reports its events on the main thread.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {
	private final String code;
	private InterstitialAdListener listener;
	private boolean ready = false;

	public InterstitialAd(Context context, String code) {
		this.code = code;
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		final boolean ok = AdView.hasIds(code);
		AdView.later(() -> {
			ready = ok;
			if (ok) {
				listener.onAdReady();
			} else {
				listener.onAdFailed("empty app id or slot code");
			}
		}, 0);
	}

	public void showAd(Activity activity) {
		if (!ready) {
			AdView.later(() -> listener.onAdFailed("ad not ready"), 0);
			return;
		}
		ready = false;
		TextView view = new TextView(activity);
		AdView.paint(view);
		view.setOnClickListener(v -> listener.onAdClick(this));
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(view);
		dialog.setOnShowListener(d -> listener.onAdPresent());
		dialog.setOnDismissListener(d -> listener.onAdDismissed());
		dialog.show();
	}
}
