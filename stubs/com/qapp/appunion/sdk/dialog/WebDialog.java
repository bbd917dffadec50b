// Stand-in for the Vigame (qapp) ad SDK's interstitial: a dialog with the magenta "AD" placeholder
// that loads when built, shows once, and reports its events on the main thread; it fails when the
// app id or the slot id is empty.
package com.qapp.appunion.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qapp.android.common.logging.Log;

public class WebDialog extends Dialog {
	private final WebDialogListener listener;
	private boolean ready = false;

	public WebDialog(Context context, String appId, String slotId, String sid, WebDialogListener listener, boolean cancelOnTouchOutside) {
		super(context);
		this.listener = listener;
		TextView view = new TextView(context);
		view.setText("AD");
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.MAGENTA);
		view.setOnClickListener(v -> listener.onClick());
		setContentView(view);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		setOnShowListener(d -> listener.onShow());
		setOnDismissListener(d -> listener.onClose());
		final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId);
		Log.d("dialog " + slotId + " for " + sid);
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = ok;
			if (ok) {
				listener.onLoaded();
			} else {
				listener.onFailed("empty app id or slot id");
			}
		});
	}

	@Override
	public void show() {
		if (!ready) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onFailed("ad not ready"));
			return;
		}
		ready = false;
		super.show();
	}
}
