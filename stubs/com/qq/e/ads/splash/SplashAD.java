// Stand-in for the GDT ad SDK's splash: built in its container, it puts the green "AD" placeholder
// there for five seconds, then takes it away; it fails when the app id or the slot code is empty.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
	static final long SHOW_MILLIS = 5000;

	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
		final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(() -> {
			if (!ok) {
				listener.onNoAD(4001);
				return;
			}
			TextView view = new TextView(activity);
			view.setText("AD");
			view.setGravity(Gravity.CENTER);
			view.setBackgroundColor(Color.GREEN);
			view.setOnClickListener(v -> listener.onADClicked());
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			listener.onADPresent();
			main.postDelayed(() -> {
				container.removeView(view);
				listener.onADDismissed();
			}, SHOW_MILLIS);
		});
	}
}
