/*
 * Stand-in for the LitePal database library, which no registry here serves. The app only calls
 * initialize, and never opens a database.
 */
package org.litepal

import android.content.Context

object LitePal {
    var context: Context? = null
        private set

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
