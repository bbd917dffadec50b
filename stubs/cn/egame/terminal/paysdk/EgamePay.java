// Stands in for the Egame billing SDK (cn.egame.terminal.paysdk.EgamePay): init and pay by the
// "toolsAlias" entry of the request, answered on the main looper. Unpaid unless a test sets nextResult.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class EgamePay {
	public static final int PAID = 1, CANCELLED = 2, NOT_INITED = -1, NO_ALIAS = -2, NOT_CONFIRMED = -3;
	/** Test hook: the result of the next pay that reaches the user, used once. */
	public static int nextResult = NOT_CONFIRMED;

	public interface Listener {
		void paySuccess(Map<String, String> request, String tradeId);

		void payFailed(Map<String, String> request, int errorCode, String reason);

		void payCancel(Map<String, String> request);
	}

	private static boolean inited = false;

	public static void init(Activity activity) {
		inited = true;
	}

	public static void pay(Activity activity, final Map<String, String> request, final Listener listener) {
		String alias = request.get("toolsAlias");
		final int result;
		if (!inited) {
			result = NOT_INITED;
		} else if (alias == null || alias.length() == 0) {
			result = NO_ALIAS;
		} else {
			result = nextResult;
			nextResult = NOT_CONFIRMED;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (result == PAID) {
				listener.paySuccess(request, UUID.randomUUID().toString().replace("-", ""));
			} else if (result == CANCELLED) {
				listener.payCancel(request);
			} else {
				listener.payFailed(request, result, result == NOT_INITED ? "not inited"
						: result == NO_ALIAS ? "no toolsAlias" : "the user did not confirm the payment");
			}
		});
	}
}
