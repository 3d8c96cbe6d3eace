/*
 * Base application that keeps a static reference to itself, routes Timber logging through LogTree
 * and initializes the utility library, while subclasses can turn on crash reporting through
 * initBugly.
 */
package com.software.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.Utils
import com.tencent.bugly.crashreport.CrashReport
import timber.log.Timber

open class BaseApplication : Application() {
    companion object {
        var instance: BaseApplication? = null
    }


    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(LogTree())

        Utils.init(this)

    }

    protected fun initBugly(appId: String) {
        CrashReport.initCrashReport(this, appId, false)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs multidex before onCreate so that classes in secondary dex files can load.
        MultiDex.install(this)
    }


}
