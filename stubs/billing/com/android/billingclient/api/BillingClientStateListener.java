// Stand-in for the Play Billing 1.x API (com.android.billingclient): the connection callback BillingManager passes.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
