/*
 * Base ViewModel that acts as a main-thread coroutine scope and cancels all its coroutines when
 * the ViewModel is cleared.
 */
package com.software.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class BaseViewModel(application: Application) : AndroidViewModel(application), CoroutineScope by MainScope() {


    override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
