// Stands in for the CMGame billing SDK (cn.cmgame.billing.api.GameInterface): app start and billing by
// pay code at a 16-digit pay point, answered on the main looper. Unpaid unless a test sets nextResult.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class GameInterface {
	public static final int BILLING_SUCCESS = 1, BILLING_FAILED = 2, BILLING_CANCELLED = 3;
	/** Test hook: the result of the next billing that reaches the user, used once. */
	public static int nextResult = BILLING_FAILED;

	public interface IPayCallback {
		void onResult(int result, String tradeId, String reason);
	}

	private static String company = null;

	public static void initializeApp(Activity activity, String appName, String companyName, String phone, String channel, String extra) {
		company = companyName;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeatable, String payCode, String payPoint, final IPayCallback callback) {
		int result = BILLING_FAILED;
		String reason;
		if (company == null) {
			reason = "app not initialized";
		} else if (payCode == null || payCode.length() == 0) {
			reason = "no pay code";
		} else if (payPoint == null || !payPoint.matches("[0-9]{16}")) {
			reason = "pay point is not 16 digits: " + payPoint;
		} else {
			result = nextResult;
			nextResult = BILLING_FAILED;
			reason = result == BILLING_SUCCESS ? "paid at pay point " + payPoint
					: result == BILLING_CANCELLED ? "cancelled by the user" : "the user did not confirm the billing";
		}
		final int answer = result;
		final String text = reason;
		final String tradeId = result == BILLING_SUCCESS ? UUID.randomUUID().toString().replace("-", "") : "";
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answer, tradeId, text));
	}
}
