/*
 * Wraps the package-level network functions as suspend calls, sending a null package name as an
 * empty string.
 */
package com.software.network

import okhttp3.RequestBody

object Repository {
    suspend fun feedBack(body: RequestBody) = com.software.network.feedBack(body)

    suspend fun qryAdSwitch(pkg: String?, version: Int) = com.software.network.qryAdSwitch(pkg.orEmpty(), version)
}
