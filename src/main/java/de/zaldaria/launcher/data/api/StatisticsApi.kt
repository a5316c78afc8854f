/*
 * Each call sends its struct as the body of a PUT to a fixed relative path and returns a
 * Completable, which only signals success or failure and carries no response data.
 */
package de.zaldaria.launcher.data.api

import de.zaldaria.launcher.data.models.statistics.SamsungThemeStoreOpenStruct
import de.zaldaria.launcher.data.models.statistics.ThemePurchaseStruct

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.PUT

/**
 * Reports usage statistics to the backend.
 */
interface StatisticsApi {
    @PUT("notify_samsung_ts_opened.php")
    fun notifySamsungThemeStoreOpened(@Body samsungThemeStoreOpenStruct: SamsungThemeStoreOpenStruct): Completable

    @PUT("notify_theme_purchased.php")
    fun notifyThemePurchased(@Body themePurchaseStruct: ThemePurchaseStruct): Completable
}
