// Stands in for the QPay billing SDK (com.google.purchase.Purchase): app info, init with a listener,
// order by pay code and pay by price, answered on the main looper. Unpaid (401) unless a test sets nextCode.
package com.google.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {
	public static final int INIT_OK = 100, INIT_NO_APP_INFO = 101, PAID_SMS = 102, NOT_INITED = 103,
			PAID_ALIPAY = 104, CANCELLED = 401, BAD_REQUEST = 402;
	/** Test hook: the code of the next payment that reaches the user, used once; 0 answers unpaid. */
	public static int nextCode = 0;

	private static final Purchase INSTANCE = new Purchase();
	private String appId, appKey;
	private a_2 listener;
	private boolean inited = false;

	public static Purchase c() {
		return INSTANCE;
	}

	public void a(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** Init; the listener also gets the answers of later payments by price. */
	public void a(Context context, final a_2 listener) {
		this.listener = listener;
		final int code = appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0 ? INIT_OK : INIT_NO_APP_INFO;
		new Handler(Looper.getMainLooper()).post(() -> {
			inited = code == INIT_OK;
			listener.a(code);
		});
	}

	public void a(Context context, String payCode, String imsi, String userId, a_2 to) {
		answer(to, payCode, "sms", payCode == null || payCode.length() == 0);
	}

	public void a(Context context, String imsi, int price, int type, String userId) {
		if (listener == null) {
			throw new IllegalStateException("no listener: init first");
		}
		answer(listener, "", "alipay", price <= 0);
	}

	private void answer(final a_2 to, String payCode, String payMode, boolean bad) {
		int code;
		if (!inited) {
			code = NOT_INITED;
		} else if (bad) {
			code = BAD_REQUEST;
		} else {
			code = nextCode != 0 ? nextCode : CANCELLED;
			nextCode = 0;
		}
		final HashMap<String, String> map = new HashMap<>();
		map.put("Paycode", payCode);
		map.put("TradeID", code == PAID_SMS || code == PAID_ALIPAY ? UUID.randomUUID().toString().replace("-", "") : "");
		map.put("Paymode", payMode);
		final int status = code;
		new Handler(Looper.getMainLooper()).post(() -> to.a(status, map));
	}

	public static String a(int code) {
		switch (code) {
			case INIT_OK: return "init done";
			case INIT_NO_APP_INFO: return "init failed: no app id or app key";
			case PAID_SMS: return "paid by sms";
			case NOT_INITED: return "payment before init";
			case PAID_ALIPAY: return "paid by alipay";
			case CANCELLED: return "cancelled by the user";
			case BAD_REQUEST: return "no pay code or price";
			default: return "status " + code;
		}
	}
}
