/*
 * Awaits the shared client's bill call, returning null after printing any thrown error.
 */
package com.software.network

import com.software.network.pojo.BillResult

suspend fun bill(): BillResult? {
    return try {
        ApiSource.callAdapterInstance!!.bill().await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
