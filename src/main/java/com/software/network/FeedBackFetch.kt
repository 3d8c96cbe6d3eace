/*
 * Sends the request body through the shared client's feedback call; failures print and return
 * null.
 */
package com.software.network

import com.software.network.pojo.FeedBackResult
import okhttp3.RequestBody

suspend fun feedBack(body: RequestBody): FeedBackResult? {
    return try {
        ApiSource.callAdapterInstance!!.feedback(body).await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
