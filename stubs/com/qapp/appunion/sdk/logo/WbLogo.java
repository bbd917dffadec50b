// Stand-in for the Vigame (qapp) ad SDK's logo (banner): a magenta "AD" placeholder whose data is
// fetched by loadLogoData; it reports load, show and clicks on the main thread and fails when the
// app id or the slot id is empty.
package com.qapp.appunion.sdk.logo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class WbLogo extends TextView {
	private final String appId;
	private final String slotId;
	private LogoType bannerType = LogoType.IMAGE_ONLY;
	private LogoListener listener;

	public WbLogo(Context context, String appId, String slotId, String sid, boolean clickable) {
		this(context, null, appId, slotId, sid, clickable);
	}

	protected WbLogo(Context context, AttributeSet attrs, String appId, String slotId, String sid, boolean clickable) {
		super(context, attrs);
		this.appId = appId;
		this.slotId = slotId;
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.MAGENTA);
		if (clickable) {
			setOnClickListener(v -> listener.onClick());
		}
	}

	public void setBannerType(LogoType type) {
		bannerType = type;
	}

	public void setListener(LogoListener listener) {
		this.listener = listener;
	}

	/** Fetches the logo; once it is there and on screen, it counts as shown. */
	public void loadLogoData() {
		final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!ok) {
				listener.onFailed("empty app id or slot id");
				return;
			}
			setText("AD");
			listener.onLoaded();
			if (isAttachedToWindow()) {
				listener.onShow();
			}
		});
	}
}
