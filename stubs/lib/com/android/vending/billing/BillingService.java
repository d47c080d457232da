// Stand-in for the store's billing service (in-app payments): a payment service is not rebuilt
// here. It answers every purchase unpaid; only a test's own call to setPaid changes that.
package com.android.vending.billing;

public class BillingService {

	public interface PurchaseListener {

		void onPurchaseAnswered(String productId, boolean paid);
	}

	private static volatile boolean paid;

	/** For tests only: the answer the next purchases get. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void requestPurchase(String productId, PurchaseListener listener) {
		listener.onPurchaseAnswered(productId, paid);
	}
}
