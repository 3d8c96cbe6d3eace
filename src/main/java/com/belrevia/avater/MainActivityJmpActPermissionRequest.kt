/*
 * Carries a pending storage permission request. proceed asks the system with REQUEST_JMPACT so the
 * reply returns through the dispatcher, and cancel counts as a denial.
 */
package com.belrevia.avater

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class MainActivityJmpActPermissionRequest(target: MainActivity) : PermissionRequest {
    /**
     * If the activity has been collected, both methods return without acting.
     */
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_JMPACT,
            REQUEST_JMPACT
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionsDenied()
    }
}
