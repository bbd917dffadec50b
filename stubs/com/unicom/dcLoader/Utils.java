// Stands in for the Unicom WO billing SDK (com.unicom.dcLoader.Utils): init, pay by pay code and the
// lifecycle calls, answered on the main looper. Unpaid unless a test sets nextResult.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.UUID;

public class Utils {
	public static final int SUCCESS = 1, FAILED = 2, CANCELLED = 3;
	/** Test hook: the result of the next pay that reaches the user, used once. */
	public static int nextResult = FAILED;

	public interface InitListener {
		void onInitResult(int result, String reason);
	}

	public interface PayListener {
		void onPayResult(String payCode, int result, String tradeId, String reason);
	}

	private static final Utils INSTANCE = new Utils();
	private boolean inited = false;

	public static Utils getInstances() {
		return INSTANCE;
	}

	/** Needs its data file x900082.dat in the app's files folder. */
	public void initSDK(Context context, final InitListener listener) {
		final boolean ok = new File(context.getFilesDir(), "x900082.dat").exists();
		new Handler(Looper.getMainLooper()).post(() -> {
			inited = ok;
			listener.onInitResult(ok ? SUCCESS : FAILED, ok ? "inited" : "data file x900082.dat missing");
		});
	}

	public void pay(Context context, final String payCode, final PayListener listener) {
		int result = FAILED;
		String reason;
		if (!inited) {
			reason = "SDK not inited";
		} else if (payCode == null || payCode.length() == 0) {
			reason = "no pay code";
		} else {
			result = nextResult;
			nextResult = FAILED;
			reason = result == SUCCESS ? "paid" : result == CANCELLED ? "cancelled by the user" : "the user did not confirm the payment";
		}
		final int answer = result;
		final String text = reason;
		final String tradeId = result == SUCCESS ? UUID.randomUUID().toString().replace("-", "") : "";
		new Handler(Looper.getMainLooper()).post(() -> listener.onPayResult(payCode, answer, tradeId, text));
	}

	public void onPause(Context context) {
		Log.d("dcLoader", "paused " + context.getPackageName());
	}

	public void onResume(Context context) {
		Log.d("dcLoader", "resumed " + context.getPackageName());
	}
}
