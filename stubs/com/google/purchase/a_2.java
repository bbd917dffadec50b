// Stands in for the QPay billing SDK's callback (com.google.purchase.a_2): a(code) answers init,
// a(code, map) answers a payment with "Paycode", "TradeID" and "Paymode" in the map.
package com.google.purchase;

import java.util.HashMap;

public interface a_2 {
	void a();

	void a(int code);

	void a(int code, HashMap map);
}
