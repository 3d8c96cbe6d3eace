/*
 * Checks for and requests the two storage permissions before MainActivity.jmpAct runs, and routes
 * the system's reply back to the activity by request code.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.belrevia.avater

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

internal const val REQUEST_JMPACT = 0

internal val PERMISSION_JMPACT = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

fun MainActivity.jmpActWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_JMPACT)) {
        jmpAct()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_JMPACT)) {
            showRationaleForPermissions(MainActivityJmpActPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_JMPACT, REQUEST_JMPACT)
        }
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_JMPACT -> {
            // Any entry in grantResults that is not granted fails the check; for example, a
            // granted read with a denied write still counts as denied.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                jmpAct()
            } else {
                // If the system would no longer show a rationale after a denial, the user chose
                // not to be asked again; otherwise it is a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_JMPACT)) {
                    onPermissionsNeverAskAgain()
                } else {
                    onPermissionsDenied()
                }
            }
        }
    }
}
