// Stand-in for the Google Mobile Ads banner view: a yellow "AD" placeholder that reports its load
// and clicks on the main thread; the load fails when the ad unit id is empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private String adUnitId;
	private AdListener listener;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		paint(this);
		setOnClickListener(v -> listener.onAdClicked());
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		load(adUnitId, listener);
	}

	static void load(String adUnitId, AdListener listener) {
		final boolean ok = !TextUtils.isEmpty(adUnitId);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ok) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
		});
	}

	static void paint(TextView v) {
		v.setText("AD");
		v.setGravity(Gravity.CENTER);
		v.setBackgroundColor(Color.YELLOW);
	}
}
