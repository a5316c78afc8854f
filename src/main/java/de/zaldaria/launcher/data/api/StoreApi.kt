/*
 * Declares the store backend's endpoints for Retrofit: each is a form-encoded POST whose
 * parameters become form fields, answering with an RxJava Single or, for purchase verification, a
 * Completable. Listings page by cursor: a first-page method sends only count, and its After twin
 * calls the same path with the lastItemId of the last item already received. Parameters named
 * acceptLanguage go out as the locale field, and a null userDeviceId is left out of the form,
 * since Retrofit skips null field values.
 */
package de.zaldaria.launcher.data.api

import de.zaldaria.launcher.data.models.PartnerStruct
import de.zaldaria.launcher.data.models.StoreItem
import de.zaldaria.launcher.data.models.ThemeDetails
import de.zaldaria.launcher.data.models.responses.DownloadUrlResponse
import de.zaldaria.launcher.data.models.responses.GiveRatingResponse
import de.zaldaria.launcher.data.models.responses.StoreItemsResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface StoreApi {

    /**
     * The package name travels as the Android-App-Id header, not as a form field; the Completable
     * carries no body, so a rejected purchase shows up only as an error.
     */
    @FormUrlEncoded
    @POST("verify-purchase")
    fun verifyPurchase(
        @Header("Android-App-Id") packageName: String,
        @Field("userDeviceId") userDeviceId: String,
        @Field("googleIabSku") sku: String,
        @Field("purchaseToken") purchaseToken: String): Completable

    @FormUrlEncoded
    @POST("get-partners")
    fun getPartners(@Field("locale") acceptLanguage: String): Single<List<PartnerStruct>>

    @FormUrlEncoded
    @POST("give-rating")
    fun giveRating(
        @Field("userDeviceId") userDeviceId: String,
        @Field("storeItemId") storeItemId: Long,
        @Field("rating") rating: Int): Single<GiveRatingResponse>

    /**
     * Returns featured items and categories in one response; callers without a device id may pass
     * null.
     */
    @FormUrlEncoded
    @POST("get-store-items-featured-and-categories")
    fun getFeaturedStoreItemsAndCategories(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String?): Single<StoreItemsResponse>

    @FormUrlEncoded
    @POST("get-purchased-store-items")
    fun getPurchasedStoreItems(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String,
        @Field("count") count: Int): Single<List<StoreItem>>

    @FormUrlEncoded
    @POST("get-theme-details")
    fun getThemeDetails(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String?,
        @Field("storeItemId") storeItemId: Long): Single<ThemeDetails>

    /**
     * Shares its path with getPagedStoreItemsAfter; the two requests differ only in the lastItemId
     * field.
     */
    @FormUrlEncoded
    @POST("get-store-items-paged")
    fun getPagedStoreItems(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String?,
        @Field("categoryId") categoryId: Long,
        @Field("count") count: Int): Single<List<StoreItem>>

    @FormUrlEncoded
    @POST("get-store-items-paged")
    fun getPagedStoreItemsAfter(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String?,
        @Field("categoryId") categoryId: Long,
        @Field("lastItemId") lastItemId: Long,
        @Field("count") count: Int): Single<List<StoreItem>>

    /**
     * Unlike the listing calls, this one requires a non-null device id.
     */
    @FormUrlEncoded
    @POST("get-download-url")
    fun getDownloadUrl(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String,
        @Field("storeItemId") storeItemId: Long): Single<DownloadUrlResponse>

    @FormUrlEncoded
    @POST("get-store-items-from-partner")
    fun getPartnerStoreItems(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String?,
        @Field("partnerId") partnerId: Long,
        @Field("count") count: Int): Single<List<StoreItem>>

    @FormUrlEncoded
    @POST("get-store-items-from-partner")
    fun getPartnerStoreItemsAfter(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String?,
        @Field("partnerId") partnerId: Long,
        @Field("lastItemId") lastItemId: Long,
        @Field("count") count: Int): Single<List<StoreItem>>

    /**
     * Next page of purchases: the same path as getPurchasedStoreItems plus lastItemId, for example
     * the id of the last of 20 items already shown.
     */
    @FormUrlEncoded
    @POST("get-purchased-store-items")
    fun getPurchasedStoreItemsAfter(
        @Field("locale") acceptLanguage: String,
        @Field("userDeviceId") userDeviceId: String,
        @Field("lastItemId") lastItemId: Long,
        @Field("count") count: Int): Single<List<StoreItem>>
}
