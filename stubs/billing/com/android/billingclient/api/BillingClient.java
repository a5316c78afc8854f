// Stand-in for the Play Billing 1.x API (com.android.billingclient): no store behind it, so it answers unpaid.
// The purchase flow ends with USER_CANCELED and queries find nothing, unless a test has set a purchase itself.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int DEVELOPER_ERROR = 5;

    /** Purchases a test has set; "inapp" items only. */
    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Only for tests: the account owns this in-app purchase from now on. */
    public static void setTestPurchase(Purchase purchase) {
        synchronized (testPurchases) {
            testPurchases.add(purchase);
        }
    }

    /** Only for tests: the account owns nothing again. */
    public static void clearTestPurchases() {
        synchronized (testPurchases) {
            testPurchases.clear();
        }
    }

    /**
     * Always succeeds here: OK is posted to the main looper with no service bound, and no
     * disconnect is ever reported, unlike the library.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public int isFeatureSupported(String feature) {
        // Ignores the feature and reports each one unsupported, unlike the library, which answers
        // per feature.
        return ready ? FEATURE_NOT_SUPPORTED : SERVICE_DISCONNECTED;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(SERVICE_DISCONNECTED, null);
        }
        List<Purchase> owned = new ArrayList<>();
        if ("inapp".equals(skuType)) {
            synchronized (testPurchases) {
                owned.addAll(testPurchases);
            }
        }
        return new Purchase.PurchasesResult(OK, owned);
    }

    /**
     * Opens no purchase screen and ignores the activity; the answer is USER_CANCELED unless a test
     * purchase has the sku.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        if (params.getSku() == null || params.getSkuType() == null) {
            return DEVELOPER_ERROR;
        }
        final List<Purchase> bought = new ArrayList<>();
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (purchase.getSku().equals(params.getSku())) {
                    bought.add(purchase);
                }
            }
        }
        // The flow's answer comes later, as from the store's purchase screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bought.isEmpty()) {
                    listener.onPurchasesUpdated(USER_CANCELED, null);
                } else {
                    listener.onPurchasesUpdated(OK, bought);
                }
            }
        });
        return OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
