/*
 * Awaits the shared client's qqLogin call with body; failures print a stack trace and return null.
 */
package com.software.network

import com.software.network.pojo.LoginResult
import okhttp3.RequestBody

suspend fun qqLogin(body: RequestBody): LoginResult? {
    return try {
        ApiSource.callAdapterInstance!!.qqLogin(body).await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
