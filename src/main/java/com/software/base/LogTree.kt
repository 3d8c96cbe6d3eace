/*
 * Timber tree that writes each message it receives as a single info line under this class's name,
 * holding the priority, tag, message and exception text.
 */
package com.software.base

import android.util.Log
import timber.log.Timber

class LogTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.i(TAG, "priority: $priority tag: $tag message: $message exception: ${t?.message}")
    }

    override fun isLoggable(priority: Int): Boolean {
        return false
    }

    companion object {
        private val TAG = LogTree::class.simpleName
    }
}
