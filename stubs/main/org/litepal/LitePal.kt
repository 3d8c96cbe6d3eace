/*
 * Stand-in for the LitePal database library, which no registry here serves. The app only calls
 * initialize, and never opens a database, so there is nothing to set up.
 */
package org.litepal

import android.content.Context

object LitePal {
    /**
     * Keeps no context, unlike LitePal.
     */
    @JvmStatic
    fun initialize(context: Context) {}
}
