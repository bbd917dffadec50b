// Stands in for the MM billing SDK's callback interface (mm.purchasesdk): the answers to init and order.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(String statusCode);

	void onBillingFinish(String statusCode, HashMap result);

	void onQueryFinish(String statusCode, HashMap result);

	void onUnsubscribeFinish(String statusCode);
}
