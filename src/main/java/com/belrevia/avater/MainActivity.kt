/*
 * Runs the launch screen. onCreate asks FeedBackViewModel for the ad switches, stores them through
 * LocalShared, and then either shows a splash ad or goes straight to check(). Every splash outcome
 * also ends in check(), which starts the storage permission check. Grant, denial and
 * never-ask-again all lead to jmpAct, which shows the privacy dialog on a first start and
 * otherwise opens AnimeFactory. While the screen is resumed, a receiver ends the process on a Home
 * key press.
 */
package com.belrevia.avater

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import avatar.cute.avatar.animefactory.AnimeFactory
import avatar.cute.avatar.animefactory.common.Common
import avatar.cute.avatar.animefactory.fragment.PrivacypolicyDialogFragment
import avatar.cute.avatar.animefactory.utils.TTAdManagerHolder
import avatar.cute.avatar.animefactory.viewmodel.FeedBackViewModel

import co.uk.prinonix.avatar2016face.LocalShared

import com.blankj.utilcode.util.AppUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import kotlin.system.exitProcess

import permissions.dispatcher.PermissionRequest

import timber.log.Timber

class MainActivity : FragmentActivity(), CoroutineScope by MainScope() {
    private lateinit var mSplashContainer: FrameLayout

    companion object {
        private const val AD_TIME_OUT = 3000
        /**
         * Kept in the companion, so it is shared by all instances; onResume replaces it with a new
         * receiver every time, and onPause clears it.
         */
        private var mHomeKeyReceiver: HomeKeyReceiver? = null
        private const val SYSTEM_DIALOG_REASON_KEY = "reason"
        private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private const val SYSTEM_DIALOG_REASON_LOCK = "lock"
        private const val SYSTEM_DIALOG_REASON_ASSIST = "assist"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is tested by masking intent.flags, and returning right after finish keeps
        // setContentView and the ad query from running.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            //已被带到前台时直接关闭
            finish()
            return
        }
        setContentView(R.layout.act_fmain)
        mSplashContainer = findViewById(R.id.splash_container)
        // The observer is attached first, and the query is started at the end of this chain with
        // the app's package name and version code.
        ViewModelProvider(this).get(FeedBackViewModel::class.java).apply {
            qryAdSwitchLiveData.observe(this@MainActivity) {
                // A result with data overwrites all four stored switches before the splash switch
                // is read back. A null result, or one without data, leaves the stored switches
                // unchanged and still loads the splash ad.
                if (it?.data != null) {
                    Timber.d("QryAdSwitchResult: $it")
                    val data = it.data
                    LocalShared.setHpSwitch(data.haoping == 1)
                    LocalShared.setBannerAdSwitch(data.banner == 1)
                    LocalShared.setPraiseAdSwitch(data.jili == 1)
                    LocalShared.setSplashAdSwitch(data.qidongye == 1)
                    if (LocalShared.getSplashAdSwitch()) {
                        loadSplashAd()
                    } else {
                        check()
                    }
                } else {
                    loadSplashAd()
                }
            }
        }.qryAdSwitch(AppUtils.getAppPackageName(), AppUtils.getAppVersionCode())
    }

    private fun loadSplashAd() {
        val adSlot = AdSlot.Builder().setCodeId(Common.SPLASH_AD_ID).build()
        // Whether the ad ends, is skipped, fails or times out, the launch goes on with check().
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                Timber.d("splash ad error $code: $message")
                check()
            }

            override fun onTimeout() = check()

            override fun onSplashAdLoad(ad: TTSplashAd) {
                mSplashContainer.removeAllViews()
                mSplashContainer.addView(ad.splashView)
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdSkip() = check()

                    override fun onAdTimeOver() = check()
                })
            }
        }, AD_TIME_OUT)
    }

    private fun check() {
        requestPermissions()
    }

    /**
     * Public, like the permission callbacks below, because the extension functions in the
     * dispatcher file call it and cannot reach private members.
     */
    fun jmpAct() {
        // A first start asks for consent on the way; the dialog finishes this screen on any dismissal.
        if (LocalShared.getFirstLogin()) {
            PrivacypolicyDialogFragment().apply {
                // Clearing the first-login flag before calling jmpAct again makes the second call
                // skip the dialog and start AnimeFactory.
                setOnClickListener {
                    LocalShared.setFirstLogin(false)
                    jmpAct()
                }
            }.show(supportFragmentManager, "privacy")
            return
        }
        startActivity(Intent().also {
            it.setClass(this@MainActivity, AnimeFactory::class.java)
        })
        finish()
    }

    private fun requestPermissions() {
        jmpActWithPermissionCheck()
    }

    /**
     * Denial does not block the launch; it continues to jmpAct exactly as a grant does.
     */
    fun onPermissionsDenied() {
        jmpAct()
    }

    fun showRationaleForPermissions(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Permanent denial is handled the same way, so the app opens without the storage permissions.
     */
    fun onPermissionsNeverAskAgain() {
        jmpAct()
    }

    inner class HomeKeyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                if (SYSTEM_DIALOG_REASON_HOME_KEY == reason) {
                    // Pressing Home ends the whole process with status 0 rather than just
                    // finishing the activity; the other reasons fall through with no action.
                    exitProcess(0)
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS == reason) {
                    // 长按Home键
                } else if (SYSTEM_DIALOG_REASON_LOCK == reason) {
                    // 锁屏
                } else if (SYSTEM_DIALOG_REASON_ASSIST == reason) {
                    // samsung 长按Home键
                }
            }
        }
    }

    private fun registerHomeKeyReceiver(context: Context) {
        // Each call creates a new receiver and overwrites the shared field, so this must stay
        // paired with the unregister in onPause.
        mHomeKeyReceiver = HomeKeyReceiver()
        val homeFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        context.registerReceiver(mHomeKeyReceiver, homeFilter)
    }

    private fun unregisterHomeKeyReceiver(context: Context) {
        // A pause with no registered receiver does nothing, and clearing the field stops a second
        // unregister of the same object.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver)
            mHomeKeyReceiver = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // The two-argument call below resolves to the extension in the dispatcher file, because no
        // member overload takes those arguments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to the dispatcher
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        registerHomeKeyReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        unregisterHomeKeyReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
