/*
 * Turns a single in-app purchase into an Rx result: purchase() records the wanted SKU and an
 * emitter, BillingManager starts the flow, and purchases reported back through onPurchasesLoaded
 * complete that emitter when their SKU matches. The interactor also acts as BillingManager's
 * validator, checking each purchase with the store API under the signed-in user. Call
 * startConnection() before purchase(), and release() when done.
 */
package de.zaldaria.launcher.billing

import android.util.Log

import com.android.billingclient.api.Purchase
import com.crashlytics.android.Crashlytics
import com.google.firebase.auth.FirebaseAuth

import dagger.android.support.DaggerAppCompatActivity

import de.zaldaria.launcher.data.api.StoreApi

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class BillingInteractor(
		private val activity: DaggerAppCompatActivity,
		private val apiService: StoreApi,
		private val firebaseAuth: FirebaseAuth
) : BillingManager.PurchaseValidator, BillingManager.PurchaseListener {
	private var billingClient: BillingManager? = null

	private var pendingSku: String? = null
	private var purchaseDisposable: Disposable? = null
	/**
	 * Only one purchase can be pending: a second purchase() call replaces the SKU and, once
	 * subscribed, the emitter.
	 */
	private var purchaseEmitter: SingleEmitter<Purchase>? = null

	override fun validatePurchase(purchase: Purchase): Observable<Purchase> {
		// A signed-out user gets an error Observable instead of a server check.
		return if (firebaseAuth.currentUser == null) {
			Completable.error(IllegalStateException("The user should not be able to validate purchases after logging out!"))
					.toObservable()
		} else {
			// The server call's Completable is turned into the purchase itself on success, so the
			// caller gets the validated purchase back.
			apiService
					.verifyPurchase(activity.packageName, firebaseAuth.currentUser!!.uid,
							purchase.sku, purchase.purchaseToken)
					.toSingleDefault(purchase)
					.toObservable()
		}
	}

	override fun onPurchasesLoaded(purchases: List<Purchase>?) {
		purchases?.forEach { onPurchaseUpdated(it) }
	}

	private fun onPurchaseUpdated(purchase: Purchase) {
		when (purchase.sku) {
			// Compared by equality with the current pendingSku; when none is pending, a purchase
			// with a non-null SKU falls to the else branch and is only logged.
			pendingSku -> {
				purchaseEmitter?.onSuccess(purchase)
				purchaseEmitter = null
				pendingSku = null
			}
			else -> {
				Crashlytics.log("InAppBillingInteractor.onPurchaseUpdated() called for SKU ${purchase.sku} != $pendingSku with no associated emitter.")
				c.logging.Logger.info("InAppBillingInteractor.onPurchaseUpdated() called for SKU ${purchase.sku} != $pendingSku with no associated emitter.")
				Log.d(TAG, "onPurchaseUpdated() called for SKU ${purchase.sku} != $pendingSku with no associated emitter.")
			}
		}
	}

	fun startConnection() {
		billingClient = BillingManager(activity, this, this)
	}

	fun endConnectionIfDisconnected() {
		billingClient?.also {
			// Purchases are queried again only when getResponseCode() returns 0.
			if (it.getResponseCode() == 0)
				it.queryPurchases()
		}
	}

	fun release() {
		billingClient?.destroy()
		billingClient = null
		// Disposing the subscription drops any pending result before the emitter and SKU are
		// cleared.
		purchaseDisposable?.dispose()
		purchaseEmitter = null
		pendingSku = null
	}

	fun purchase(skuId: String, onSuccess: Consumer<Purchase>, onError: Consumer<Throwable>): Disposable {
		// Callback to wait for the billing response.
		pendingSku = skuId
		// The emitter is stored on subscription; if startConnection() was not called,
		// billingClient is null, no flow starts and the Single never completes.
		return Single.create<Purchase> {
			purchaseEmitter = it
			billingClient?.initiatePurchaseFlow(skuId, "inapp")
		}
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(onSuccess, onError)
				.also { purchaseDisposable = it }
	}

	override fun onBillingReady() {

	}

	companion object {
		private const val TAG = "InAppBillingInteractor"
	}
}
