/*
 * Base fragment that inflates the layout from bindLayout, calls initData once the view exists, and
 * acts as a main-thread coroutine scope that is cancelled in onDestroy.
 */
package com.software.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(bindLayout(), container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    /**
     * Shows a new loading dialog right away, and the caller keeps the returned dialog in order to
     * dismiss it.
     */
    protected fun onCreateDialog(): Dialog {
        return LoadingDialog(activity).apply {
            show()
        }
    }

    protected abstract fun bindLayout(): Int

    protected abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

}
