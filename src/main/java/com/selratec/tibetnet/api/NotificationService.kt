/*
 * Declares form-encoded POST calls that register, update or unregister a device token for push
 * notifications, each sending the OS name and language with the token.
 */
package com.selratec.tibetnet.api

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NotificationService {

    /**
     * Response<Void> discards the body; callers judge success by the status code.
     */
    @FormUrlEncoded
    @POST("pnfw/register")
    suspend fun registerUser(@Field("os") osName: String,
                             @Field("token") deviceToken: String,
                             @Field("lang") language: String
    ) : Response<Void>

    /**
     * Same path as registerUser; the only difference is the extra prevToken field.
     */
    @FormUrlEncoded
    @POST("pnfw/register")
    suspend fun updateUserToken(@Field("os") osName: String,
                                @Field("token") deviceToken: String,
                                @Field("prevToken") prevDeviceToken : String,
                                @Field("lang") language: String
    ) : Response<Void>

    @FormUrlEncoded
    @POST("pnfw/unregister")
    suspend fun unRegisterUser(@Field("os") osName: String,
                               @Field("token") deviceToken: String,
                               @Field("lang") language: String
    ) : Response<Void>



}
