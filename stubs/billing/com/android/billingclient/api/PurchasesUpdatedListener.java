// Stand-in for the Play Billing 1.x API (com.android.billingclient): the listener BillingManager implements.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
