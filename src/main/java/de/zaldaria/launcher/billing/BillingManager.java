/*
 * Wraps the Play Billing client for the launcher. The constructor builds the client with this
 * object as its purchase listener and starts a connection. Once setup returns code 0, it tells the
 * listener billing is ready and queries owned in-app and subscription purchases. Query results and
 * purchase-flow results both pass through onPurchasesUpdated. That method subscribes on the IO
 * scheduler, sends each purchase through the validator, collects the emitted ones into a shared
 * list on the main thread, and hands that list to the listener. Requests made while disconnected
 * reconnect first. After destroy, streams still running are cancelled and a setup that finishes
 * late closes the client.
 */
package de.zaldaria.launcher.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles billing calls of the Google Play Billing lib.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Debug billing tag.
     */
    private static final String TAG = "IAB/BillingManager";

    /**
     * Google play billing client.
     */
    private BillingClient billingClient;

    /**
     * If service connection was successfully made and we are ready to query the API.
     */
    private boolean isReady;

    /**
     * Reactive programming streams and disposables.
     */
    private CompositeDisposable disposables;

    /**
     * Currently loaded purchases.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    /**
     * Last billing API response code.
     */
    private int lastBillingApiCode = -1;

    /**
     * Application activity.
     */
    private final Activity activity;

    /**
     * Purchase loading callback.
     */
    private final PurchaseListener listener;

    /**
     * The purchase validator has the purpose of checking if the loaded purchases are valid.
     */
    private final PurchaseValidator validator;

    /**
     * Set by destroy() and read when connection setup finishes. A connection that completes after
     * destroy is then ended and the client dropped, instead of running the success callback.
     */
    private boolean isDestroyed;
    
    /**
     * Creates a new Billing Manager instance.
     * 
     * @param activity application activity
     * @param listener callback listener
     */
    @SuppressWarnings("WeakerAccess")
    public BillingManager(Activity activity, PurchaseListener listener, PurchaseValidator validator) {
        Log.d(TAG, "Creating Billing client.");
        this.isDestroyed = false;
        this.activity = activity;
        this.listener = listener;
        this.validator = validator;
        this.disposables = new CompositeDisposable();
        // Registering this object as the listener routes every purchase-flow result to
        // onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .build();

        Crashlytics.log("IAB/BillingManager.BillingManager() Starting setup.");
        c.logging.Logger.info("IAB/BillingManager.BillingManager() Starting setup.");
        Log.d(TAG, "Starting setup.");
        // This runnable runs only when setup returns code 0 and the manager is not destroyed.
        // onBillingReady is called before the query starts, so the listener learns billing is
        // ready before any onPurchasesLoaded arrives.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                listener.onBillingReady();
                Log.d(TAG, "Setup successful. Querying inventory.");
                queryPurchases();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Code 0 is the success path, reached both from purchase flows and from
        // processQueryResult. Purchases are only appended here, never cleared, so a completed
        // purchase flow adds to whatever the last query loaded.
        if (responseCode == 0) {
            // flatMap merges the validator's observables, so a purchase is kept only if its
            // observable emits it. One that completes empty is dropped without notice, and one
            // that errors ends the whole stream.
            Disposable disposable = Observable.fromIterable(purchases)
                    .flatMap(new Function<Purchase, ObservableSource<Purchase>>() {
                                @Override
                                public ObservableSource<Purchase> apply(Purchase purchase) throws Exception {
                                    return validator.validatePurchase(purchase);
                                }
                            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Purchase>() {
                               @Override
                               public void accept(Purchase purchase) throws Exception {
                                   Log.d(TAG, "Got a verified purchase: " + purchase);
                                   // Delivered on the main thread because of observeOn; each
                                   // emitted purchase is added to the same list the listener later
                                   // receives.
                                   BillingManager.this.purchases.add(purchase);
                               }
                           },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable error) {
                                    Log.i(TAG, "Error validating purchases!", error);

                                    // After an error no further purchases are validated, so the
                                    // list can be partial. The completion action below does not
                                    // run after an error.
                                    if (listener != null) {
                                        // Validation failed. Notify the listener with the purchases
                                        // verified so far.
                                        listener.onPurchasesLoaded(BillingManager.this.purchases);
                                    }
                                }
                            },
                            new Action() { // End of emission
                                @Override
                                public void run() {
                                    // Runs once every validator observable has completed. For an
                                    // empty purchase list it fires at once and reports the list as
                                    // it stands.
                                    if (listener != null) {
                                        listener.onPurchasesLoaded(BillingManager.this.purchases);
                                    }
                                }
                            });
            // Tracked so destroy() can cancel validation still in flight; a cancelled stream makes
            // no listener call.
            disposables.add(disposable);
        } else if (responseCode == 1) {
            // Code 1 is logged as a user cancellation; no state changes and the listener is not
            // called.
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            // Any other code is only logged, so the listener receives no onPurchasesLoaded for
            // that flow.
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }

    /**
     * Initiates the purchase flow for an in-app item.
     * 
     * @param sku item stock keeping unit number
     */
    @SuppressWarnings("WeakerAccess")
    public void initiatePurchaseFlow(final String sku, final String uid) {
        // Passing null old SKUs makes this a plain purchase rather than a replacement of existing
        // SKUs.
        launchPurchaseFlow(sku, null, uid);
    }

    /**
     * Initiates the purchase flow for an in-app item.
     *
     * @param sku item stock keeping unit number
     */
    @SuppressWarnings("WeakerAccess")
    public void launchPurchaseFlow(final String sku, final ArrayList<String> oldSkus, final String uid) {
        // Runs through executeServiceRequest. When disconnected, the flow starts only after a
        // reconnect returns code 0; if setup fails, the runnable is dropped without notice.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));

                BillingFlowParams flowParams =
                        BillingFlowParams.newBuilder()
                                .setSku(sku)
                                .setType(uid)
                                .setOldSkus(oldSkus)
                                .build();

                // The purchase result does not come back here; it arrives later through
                // onPurchasesUpdated.
                billingClient.launchBillingFlow(activity, flowParams);
            }
        });
    }

    /**
     * Removes all internal references and cancels subscriptions.
     */
    public void destroy() {
        Crashlytics.log("IAB/BillingManager.destroy() Destroying the manager.");
        c.logging.Logger.info("IAB/BillingManager.destroy() Destroying the manager.");
        Log.d(TAG, "Destroying the manager.");

        // Set before the client is touched, so a setup callback still pending sees it and ends the
        // connection itself.
        isDestroyed = true;

        // A client that is not ready yet, for example still connecting, is kept here; the pending
        // setup callback ends and nulls it instead.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
        // A disposed CompositeDisposable also disposes anything added to it later, so validation
        // started after destroy never reaches the listener.
        if(!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Returns the last billing api response code. For debugging purposes.
     * 
     * @return API response code
     */
    public int getResponseCode() {
        // Holds -1 until the first connection setup finishes, then the last setup response code;
        // no other call updates it.
        return lastBillingApiCode;
    }

    /**
     * onBillingReady comes only from the constructor's connection attempt. onPurchasesLoaded may
     * be called many times, always with the manager's own list instance.
     */
    public interface PurchaseListener {
        void onPurchasesLoaded(List<Purchase> purchases);
        void onBillingReady();
    }

    /**
     * The returned observable should emit the purchase if it is valid. Emitting nothing drops the
     * purchase, and an error stops validation of the rest.
     */
    public interface PurchaseValidator {
        Observable<Purchase> validatePurchase(Purchase purchase);
    }

    ///////////////////////
    // Loading Purchases //
    ///////////////////////
    private void processQueryResult(Purchase.PurchasesResult result) {
        // Returns early after destroy has nulled the client, or when the in-app query failed. The
        // old list is kept and the listener is not called.
        if (billingClient == null || result.getResponseCode() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        // New purchases loading. Clear old purchases.
        Log.d(TAG, "Query inventory was successful.");
        // Cleared before revalidation so repeated queries replace the list rather than duplicate
        // entries.
        purchases.clear();

        // Reuses the purchase-update path with code 0, so queried purchases get the same
        // validation and listener call as new ones.
        onPurchasesUpdated(0, result.getPurchasesList());
    }

    //////////////////////
    // Billing Services //
    //////////////////////

    /**
     * Checks if subscriptions are supported for current client.
     */
    public boolean areSubscriptionsSupported() {
        // Feature code 0 means supported; any other code is logged and treated as unsupported.
        int responseCode = billingClient.isFeatureSupported("subscriptions");
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Query purchase details from Google Play Billing API.
     */
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Read once into a local, returning early if destroy has already dropped the
                // client.
                BillingClient client = billingClient;
                if(client == null){
                    return;
                }

                // Timings are only logged; start also covers the subscription query in the second
                // log line.
                long start = System.currentTimeMillis();

                Purchase.PurchasesResult purchasesResult = client.queryPurchases("inapp");
                long end = System.currentTimeMillis();
                Log.i(TAG, "Querying purchases elapsed time: " + (end - start) + "ms");

                // Subscriptions are merged into the in-app result list. processQueryResult then
                // validates both in one pass and judges success by the in-app response code alone.
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = client.queryPurchases("subs");
                    List<Purchase> subList = subscriptionResult.getPurchasesList();

                    end = System.currentTimeMillis();
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (end - start)
                            + "ms");
                    if (subList == null) {
                        Log.i(TAG, "Querying subscriptions result code: "
                                + subscriptionResult.getResponseCode() + " res: NULL");
                    } else {
                        Log.i(TAG, "Querying subscriptions result code: "
                                + subscriptionResult.getResponseCode() + " res: "
                                + subList.size());
                    }

                    if (subscriptionResult.getResponseCode() == 0) {
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: "
                            + purchasesResult.getResponseCode());
                }
                // Reached on every branch, including errors, because processQueryResult itself
                // discards a failed in-app result.
                processQueryResult(purchasesResult);
            }
        });
    }

    //////////////////////
    // Billing Callback //
    //////////////////////

    /**
     * Starts up pre-requirements for api access.
     * <p>
     * This method handles the service connection.
     * When the setup completes, it executes runnable.
     * </p>
     *
     * @param executeOnSuccess Runnable that executes once connection to the service is established
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "Setup finished. Response code: " + responseCode + ", Is destroyed: " + isDestroyed);

                // destroy() ran while connecting and only ends a client that is ready, so the
                // connection is ended here. Any exception is logged rather than thrown.
                if(isDestroyed) {
                    try {
                        billingClient.endConnection();
                    } catch (Exception e) {
                        Crashlytics.log("IAB/BillingManager.startServiceConnection() Error destroying the manager.");
                        Crashlytics.logException(e);

                        c.logging.Logger.error(e, "IAB/BillingManager.startServiceConnection() Error destroying the manager.");
                        Log.e(TAG, "startServiceConnection() Error destroying the manager.", e);
                    }
                    billingClient = null;
                    return;
                }

                // On failure isReady stays false and the runnable is dropped, so the next request
                // starts a fresh connection.
                if (responseCode == 0) {
                    isReady = true;

                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                lastBillingApiCode = responseCode;
            }

            // Only clears readiness; reconnection waits for the next executeServiceRequest.
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startServiceConnection() method.

                isReady = false;
            }
        });
    }

    /**
     * Checks if the api is ready and executes the runnable or establishes connection.
     * 
     * @param runnable callback runnable that executes once the service is connected
     */
    private void executeServiceRequest(Runnable runnable) {
        // Each call made while not ready starts its own connection attempt. Three requests made
        // before setup finishes open three attempts, and each runnable runs only when its own
        // attempt succeeds.
        if (isReady) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }
}
