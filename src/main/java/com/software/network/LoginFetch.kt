/*
 * Awaits the shared client's login call with body; any failure is printed and returns null.
 */
package com.software.network

import com.software.network.pojo.LoginResult
import okhttp3.RequestBody

suspend fun login(body: RequestBody): LoginResult? {
    return try {
        ApiSource.callAdapterInstance!!.login(body).await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
