// Stand-in for the GDT ad SDK's banner view: a green "AD" placeholder that reports its load and
// clicks on the main thread; the load fails when the app id or the slot code is empty.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
	private final String appId;
	private final String posId;
	private BannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
		this.appId = appId;
		this.posId = posId;
		setText("AD");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.GREEN);
		setOnClickListener(v -> listener.onADClicked());
	}

	public void setADListener(BannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ok) {
				listener.onADReceive();
			} else {
				listener.onNoAD(4001);
			}
		});
	}
}
