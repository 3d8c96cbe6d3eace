/*
 * Base of the backend's replies: every result carries an integer code and an optional message.
 */
package com.software.network.pojo

open class BaseResult {
    var code: Int = 0
    var msg: String? = null
}
