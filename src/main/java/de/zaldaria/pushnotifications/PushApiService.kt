/*
 * Declares the two backend calls that Retrofit turns into HTTP requests: a form-encoded POST that
 * registers a device id for an app package, and a GET that may return one pending message.
 */
package de.zaldaria.pushnotifications

import io.reactivex.Completable
import io.reactivex.Maybe

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PushApiService {

    @FormUrlEncoded
    @POST("register_push_notification_user.php")
    fun registerUser(
        @Field("userDeviceId") userDeviceId: String,
        @Field("appPackage") appPackage: String
    ): Completable

    @GET("get_message_for_push_notification_user.php")
    fun fetchPushMessage(
        @Query("userDeviceId") userDeviceId: String,
        @Query("appPackage") appPackage: String
    ): Maybe<PushMessage>
}
