/*
 * Sends theme purchase and theme store open events to the statistics API without returning the
 * outcome to the caller. Each function stamps the event with the app's package name as the
 * launcher id and with the current time in epoch milliseconds. It then runs the API call on the io
 * scheduler and delivers the result on the main thread, where the success Action or the error
 * Consumer only writes a debug log. retry(2) allows up to three attempts before the error consumer
 * runs. The subscription is not kept, so callers cannot cancel a request.
 */
package de.zaldaria.launcher.utils

import android.content.Context
import android.util.Log

import de.zaldaria.launcher.data.api.StatisticsApi
import de.zaldaria.launcher.data.models.statistics.SamsungThemeStoreOpenStruct
import de.zaldaria.launcher.data.models.statistics.ThemePurchaseStruct

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Reports purchases and theme store opens to the statistics backend (fire and forget).
 */
object StatisticsRecorder {

/**
 * The tag used for the debug logs of both event types.
 */
private val TAG: String = "StatisticsUtils"

fun logPurchase(
  statisticsApiService: StatisticsApi, applicationContext: Context, themeId: Long,
  themeName: String, currency: String, price: Int, userId: String
) {
  val appName = applicationContext.packageName
  // Wall-clock epoch milliseconds, unlike the elapsed-realtime values kept elsewhere for theme
  // applies.
  val now = System.currentTimeMillis()
  val statisticsDataEntry =
    ThemePurchaseStruct(currency = currency, launcherId = appName, userId = userId,
        themeId = themeId, themeName = themeName, price = price, timestamp = now)
  // If all three attempts fail, for example a timeout on the first and errors on the second and
  // third, only the last error reaches PurchaseErrorConsumer.
  statisticsApiService.notifyThemePurchased(statisticsDataEntry)
      .retry(2)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(PurchaseSuccessAction, PurchaseErrorConsumer)
}

private object PurchaseSuccessAction : Action {
  override fun run() {
    Log.d(TAG, "Purchase successfully recorded on statistics backend.")
  }
}

/**
 * throwable is passed to Log.d as the third argument, so its stack trace is logged with the
 * message.
 */
private object PurchaseErrorConsumer : Consumer<Throwable> {
  override fun accept(throwable: Throwable?) {
    Log.d(TAG, "Failed to record the purchase on statistics backend due to: ", throwable)
  }
}

/**
 * Same flow as logPurchase for a theme store open event; no price or currency is sent.
 */
fun logSamsungStoreOpen(
  statisticsApiService: StatisticsApi, applicationContext: Context, themeId: Long,
  themeName: String, userId: String
) {
  val appName = applicationContext.packageName
  val now = System.currentTimeMillis()
  val statisticsDataEntry =
    SamsungThemeStoreOpenStruct(themeId = themeId, timestamp = now, launcherId = appName,
        userId = userId, themeName = themeName)
  // Uses the same retry, thread and logging chain as logPurchase.
  statisticsApiService.notifySamsungThemeStoreOpened(statisticsDataEntry)
      .retry(2)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(SamsungThemeStoreOpenSuccessAction, SamsungThemeStoreOpenErrorConsumer)
}

private object SamsungThemeStoreOpenSuccessAction : Action {
  override fun run() {
    Log.d(TAG, "Purchase successfully recorded on statistics backend.")
  }
}

private object SamsungThemeStoreOpenErrorConsumer : Consumer<Throwable> {
  override fun accept(throwable: Throwable?) {
    Log.d(TAG, "Failed to record the purchase on statistics backend due to: ", throwable)
  }
}

}
