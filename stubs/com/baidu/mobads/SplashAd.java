// Stand-in for the Baidu ad SDK's splash: built in its container, it puts the blue "AD" placeholder
// there for five seconds, then takes it away; it fails when the app id or the slot code is empty.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
	static final long SHOW_MILLIS = 5000;

	public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String code, boolean clickable) {
		final boolean ok = AdView.hasIds(code);
		AdView.later(() -> {
			if (!ok) {
				listener.onAdFailed("empty app id or slot code");
				return;
			}
			TextView view = new TextView(context);
			AdView.paint(view);
			if (clickable) {
				view.setOnClickListener(v -> listener.onAdClick());
			}
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			listener.onAdPresent();
			AdView.later(() -> {
				container.removeView(view);
				listener.onAdDismissed();
			}, SHOW_MILLIS);
		}, 0);
	}

	public static void setAppSid(Context context, String sid) {
		AdView.setAppSid(context, sid);
	}
}
