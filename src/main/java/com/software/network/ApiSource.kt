/*
 * Holds the shared network settings: the backend base URL, the API service instance and an OkHttp
 * builder with 15-second connect and read timeouts.
 */
package com.software.network

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object ApiSource {
    /** System property that points the app at another backend, such as the local stand-in in stubs/. */
    const val BASE_URL_PROPERTY = "app.backend.url"

    var baseUrl: String = ""
        set(value) {
            // Whatever the app assigns, a set system property wins, which is how tests point every
            // base URL at their own server.
            field = System.getProperty(BASE_URL_PROPERTY) ?: value
        }

    var callAdapterInstance: CallAdapterApiService? = null

    fun getBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
}
