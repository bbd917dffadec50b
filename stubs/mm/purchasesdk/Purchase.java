// Stands in for the MM billing SDK (mm.purchasesdk.Purchase): app info, init and order by pay code,
// each answered on the main looper. Orders answer unpaid unless a test sets nextCode.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {
	public static final String INIT_OK = "1010000", INIT_NO_APP_INFO = "1010001", PAID = "1030000",
			ALREADY_PAID = "1020000", PAID_UNCONFIRMED = "1090003", NOT_CONFIRMED = "1030001",
			NOT_INITED = "1030002", NO_PAY_CODE = "1030003";
	/** Test hook: the status code of the next order that reaches billing, used once. */
	public static String nextCode = null;

	private static final Purchase INSTANCE = new Purchase();
	private String appId, appKey;
	private boolean inited;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		final boolean ok = appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
		new Handler(Looper.getMainLooper()).post(() -> {
			inited = ok;
			listener.onInitFinish(ok ? INIT_OK : INIT_NO_APP_INFO);
		});
	}

	public void order(Context context, String payCode, final OnPurchaseListener listener) {
		String code;
		if (!inited) {
			code = NOT_INITED;
		} else if (payCode == null || payCode.length() == 0) {
			code = NO_PAY_CODE;
		} else {
			code = nextCode != null ? nextCode : NOT_CONFIRMED;
			nextCode = null;
		}
		final HashMap<String, String> result = new HashMap<>();
		result.put("Paycode", payCode);
		if (PAID.equals(code) || ALREADY_PAID.equals(code) || PAID_UNCONFIRMED.equals(code)) {
			result.put("TradeID", UUID.randomUUID().toString().replace("-", ""));
		}
		final String status = code;
		new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(status, result));
	}

	public static String getReason(String code) {
		switch (code) {
			case INIT_OK: return "init done";
			case INIT_NO_APP_INFO: return "init failed: no app id or app key";
			case PAID: return "paid";
			case ALREADY_PAID: return "already paid for";
			case PAID_UNCONFIRMED: return "paid, confirmation pending";
			case NOT_CONFIRMED: return "the user did not confirm the payment";
			case NOT_INITED: return "order before init";
			case NO_PAY_CODE: return "no pay code";
			default: return "status " + code;
		}
	}
}
