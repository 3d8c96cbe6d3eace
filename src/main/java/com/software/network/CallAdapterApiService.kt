/*
 * Declares the backend's four endpoints as a Retrofit interface whose calls return Deferred, which
 * needs a coroutine call adapter on the Retrofit instance. feedback and folk post a raw request
 * body; qryAdSwitch sends the package name and version as query parameters.
 */
package com.software.network

import com.software.network.pojo.BaseResult
import com.software.network.pojo.FeedBackResult
import com.software.network.pojo.QryAdSwitchResult
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CallAdapterApiService {
    @POST("feedback")
    fun feedback(@Body body: RequestBody): Deferred<FeedBackResult>

    @POST("folk")
    fun folk(@Body body: RequestBody): Deferred<BaseResult>

    @GET("qryAdSwitch")
    fun qryAdSwitch(@Query("pkg") pkg: String, @Query("version") version: Int): Deferred<QryAdSwitchResult>

    @GET("qryConfigAsync")
    fun qryConfigAsync(): Deferred<BaseResult>
}
