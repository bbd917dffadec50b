// Stand-in for the Baidu ad SDK's banner view: a blue "AD" placeholder that loads when built and
// reports its events on the main thread; it fails when the app id or the slot code is empty.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	static String appSid = "";
	private AdViewListener listener;
	private final boolean ok;

	public AdView(Context context, String code) {
		super(context);
		paint(this);
		ok = hasIds(code);
		setOnClickListener(v -> listener.onAdClick());
		later(() -> {
			if (ok) {
				listener.onAdReady(this);
			} else {
				listener.onAdFailed("empty app id or slot code");
			}
		}, 0);
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (ok) {
			later(() -> listener.onAdShow(), 0);
		}
	}

	static boolean hasIds(String code) {
		return !TextUtils.isEmpty(appSid) && !TextUtils.isEmpty(code);
	}

	static void later(Runnable r, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delay);
	}

	static void paint(TextView v) {
		v.setText("AD");
		v.setGravity(Gravity.CENTER);
		v.setBackgroundColor(Color.BLUE);
	}
}
