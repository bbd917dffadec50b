// Stand-in for the GDT ad SDK's interstitial: loads from the app id and slot code, shows a dialog
// with the green "AD" placeholder once, and reports its events on the main thread.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAD {
	private final Activity activity;
	private final String appId;
	private final String posId;
	private InterstitialADListener listener;
	private boolean ready = false;

	public InterstitialAD(Activity activity, String appId, String posId) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
	}

	public void setADListener(InterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = ok;
			if (ok) {
				listener.onADReceive();
			} else {
				listener.onNoAD(4001);
			}
		});
	}

	public void show() {
		if (!ready) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(4014));
			return;
		}
		ready = false;
		TextView view = new TextView(activity);
		view.setText("AD");
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.GREEN);
		view.setOnClickListener(v -> listener.onADClicked());
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(view);
		dialog.setOnShowListener(d -> listener.onADOpened());
		dialog.setOnDismissListener(d -> listener.onADClosed());
		dialog.show();
	}
}
