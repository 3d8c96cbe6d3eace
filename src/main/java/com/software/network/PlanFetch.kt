/*
 * Awaits the shared client's plan call; any thrown error is printed and gives null.
 */
package com.software.network

import com.software.network.pojo.PlanResult

suspend fun plan(): PlanResult? {
    return try {
        ApiSource.callAdapterInstance!!.plan().await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
