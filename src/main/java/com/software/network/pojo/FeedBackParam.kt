/*
 * Holds the two fields of a feedback form, both nullable and mutable.
 */
package com.software.network.pojo

class FeedBackParam {
    var content: String? = null
    var phone: String? = null
}
