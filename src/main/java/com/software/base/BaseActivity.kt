/*
 * Base for activities: onCreate sets the subclass's layout, either plainly or through data
 * binding, then installs a custom action bar with a back button, calls initData and styles the
 * status bar. Subclasses supply bindLayout and initData, and they can override the open hooks for
 * data binding, status bar styling and fit-system-windows. The activity is itself a main-thread
 * coroutine scope that is cancelled in onDestroy.
 */
package com.software.base

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.software.base.util.StatusBarUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    /**
     * Assigned only when useDataBinding returns true, so reading it otherwise throws because it
     * was never initialized.
     */
    open lateinit var viewDataBinding: ViewDataBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useDataBinding()) {
            viewDataBinding = DataBindingUtil.setContentView(this, bindLayout())
        } else {
            setContentView(bindLayout())
        }


        // Runs after the content view is set, so initData can find views in both the layout and
        // the bar.
        initActionBar()
        initData()
        if (isShowStatusBar()) {
            setStatusBar(android.R.color.white)
        }
    }

    open fun setStatusBar(color: Int) {
        StatusBarUtil.setRootViewFitsSystemWindows(this, isFitSystemWindows())
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.setStatusBarColor(this, color)
        StatusBarUtil.StatusBarLightMode(this)
    }

    private fun initActionBar() {
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setCustomView(R.layout.top_bar_view)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportActionBar?.elevation = 0F
        }
        // The safe call is there because backIv may be missing, for example when the theme has no
        // action bar and the custom view was never set.
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            onBackPressed()
        }
    }

    protected fun setTitle(title: String) {
        findViewById<TextView>(R.id.titleTv)?.text = title
    }

    protected fun getRightTv(): TextView = findViewById<TextView>(R.id.right_tv)

    protected fun getRightIv(): ImageView = findViewById<ImageView>(R.id.rightIv)

    protected fun getLeftIv(): ImageView = findViewById<ImageView>(R.id.backIv)



    open fun useDataBinding() = false

    protected abstract fun bindLayout(): Int

    protected abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched in this activity's scope.
        cancel()
    }

    open fun isFitSystemWindows(): Boolean{
        return true
    }

    open fun isShowStatusBar(): Boolean{
        return true
    }

}
