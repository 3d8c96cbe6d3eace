/*
 * Awaits the shared client's wxPay call for planId with body; any thrown error returns null.
 */
package com.software.network

import com.software.network.pojo.WxPayResult
import okhttp3.RequestBody

suspend fun wxPay(planId: Int, body: RequestBody): WxPayResult? {
    return try {
        ApiSource.callAdapterInstance!!.wxPay(planId, body).await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
