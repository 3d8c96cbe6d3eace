/*
 * Awaits the shared client's folkMe call; thrown errors are printed and become null.
 */
package com.software.network

import com.software.network.pojo.UserResult

suspend fun folkMe(): UserResult? {
    return try {
        ApiSource.callAdapterInstance!!.folkMe().await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
