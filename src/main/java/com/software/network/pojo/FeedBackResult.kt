/*
 * Types the feedback reply as a BaseResult, adding no fields of its own.
 */
package com.software.network.pojo

class FeedBackResult : BaseResult()
