/*
 * Awaits the shared client's folk call with body; any error or null client gives null.
 */
package com.software.network

import com.software.network.pojo.BaseResult
import okhttp3.RequestBody

suspend fun folk(body: RequestBody): BaseResult? {
    return try {
        ApiSource.callAdapterInstance!!.folk(body).await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
