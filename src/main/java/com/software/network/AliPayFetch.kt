/*
 * Awaits the shared client's aliPay call for planId; any error, even an unset client, returns
 * null.
 */
package com.software.network

import com.software.network.pojo.AliPayResult
import okhttp3.RequestBody

suspend fun aliPay(planId: Int, body: RequestBody): AliPayResult? {
    return try {
        ApiSource.callAdapterInstance!!.aliPay(planId, body).await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
