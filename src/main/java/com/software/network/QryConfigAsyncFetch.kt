/*
 * Awaits the shared client's qryConfigAsync call; printed errors, including an unset client,
 * return null.
 */
package com.software.network

import com.software.network.pojo.BaseResult

suspend fun qryConfigAsync(): BaseResult? {
    return try {
        ApiSource.callAdapterInstance!!.qryConfigAsync().await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
