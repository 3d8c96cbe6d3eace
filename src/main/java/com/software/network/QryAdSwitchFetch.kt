/*
 * Passes pkg and version to the shared client's qryAdSwitch call; any error returns null.
 */
package com.software.network

import com.software.network.pojo.QryAdSwitchResult

suspend fun qryAdSwitch(pkg: String, version: Int): QryAdSwitchResult? {
    return try {
        ApiSource.callAdapterInstance!!.qryAdSwitch(pkg, version).await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
