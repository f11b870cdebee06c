// Stand-in for the app's link to the store's billing service (no billing service here).
// It answers unpaid, always: no subscription is found and every purchase is cancelled.
// m_nPaidForTests is set only by code among the tests; nothing in the app sets it.
package com.lanrirel.pCntJag;

import android.app.Activity;
import android.content.Intent;

public class MyBillingImpl {
	static boolean m_nPaidForTests = false;
	boolean m_nConnected = true;

	public void checkSubscription(ActivityShop pShop) {
		if (m_nPaidForTests) {
			((Globals) pShop.getApplication()).UpdateBilling();
		}
	}

	public void initAndBuy(ActivityShop pShop) {
		Intent data = new Intent();
		if (m_nPaidForTests) {
			data.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"subscription\"}");
			pShop.onActivityResult(1001, Activity.RESULT_OK, data);
		} else {
			pShop.onActivityResult(1001, Activity.RESULT_CANCELED, data);
		}
	}

	public void disconnect() {
		m_nConnected = false;
	}
}
