/*
 * Stand-in for the ad service's SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here. Only
 * the members the app calls. No network: a load hands a blank ad view ("广告") to its listener on the
 * main thread, as the service does, with the listener calls that the app needs to go on.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class AdSlot private constructor(val expressWidthDp: Float, val expressHeightDp: Float) {
    class Builder {
        private var widthDp = 0f
        private var heightDp = 0f
        /**
         * The code id and the other settings below are dropped, and only the express size reaches
         * the ad; the SDK sends them with the ad request.
         */
        fun setCodeId(codeId: String) = this
        fun setSupportDeepLink(support: Boolean) = this
        fun setAdCount(count: Int) = this
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun setExpressViewAcceptedSize(widthDp: Float, heightDp: Float) = apply { this.widthDp = widthDp; this.heightDp = heightDp }
        fun setNativeAdType(type: Int) = this
        fun build() = AdSlot(widthDp, heightDp)
    }
}

class TTAdConfig private constructor() {
    class Builder {
        fun appId(appId: String) = this
        fun useTextureView(use: Boolean) = this
        fun appName(name: String) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun allowShowPageWhenScreenLock(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun build() = TTAdConfig()
    }
}

object TTAdSdk {
    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String?)
    }

    private val manager = TTAdManager()

    /**
     * Ignores the config and always reports success, while the SDK can call fail.
     */
    @JvmStatic
    fun init(context: Context, config: TTAdConfig, callback: InitCallback) = callback.success()

    @JvmStatic
    fun getAdManager() = manager
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative(context)
}

class TTAdNative(private val context: Context) {
    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>)
    }

    interface SplashAdListener {
        fun onError(code: Int, message: String)
        fun onTimeout()
        fun onSplashAdLoad(ad: TTSplashAd)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
    }

    /**
     * None of the loads here ever call onError, which the SDK calls when a request fails.
     */
    fun loadInteractionExpressAd(slot: AdSlot, listener: NativeExpressAdListener) {
        val density = context.resources.displayMetrics.density
        val view = blankAd(context, (slot.expressWidthDp * density).toInt(), (slot.expressHeightDp * density).toInt())
        mainHandler.post { listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(view))) }
    }

    /** The blank ad comes at once, well inside [timeoutMillis]. */
    fun loadSplashAd(slot: AdSlot, listener: SplashAdListener, timeoutMillis: Int) {
        val view = blankAd(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mainHandler.post { listener.onSplashAdLoad(TTSplashAd(view)) }
    }

    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener) {
        mainHandler.post { listener.onRewardVideoAdLoad(TTRewardVideoAd()) }
    }
}

class TTNativeExpressAd(private var view: View?) {
    interface AdInteractionListener {
        fun onAdDismiss()
        fun onAdShow(view: View, type: Int)
        fun onAdClicked(view: View, type: Int)
        fun onRenderSuccess(view: View, width: Float, height: Float)
        fun onRenderFail(view: View, msg: String, code: Int)
    }

    /** The blank ad raises no events of its own. */
    fun setExpressInteractionListener(listener: AdInteractionListener) {}

    /** The blank view needs no rendering. */
    fun render() {}

    fun getExpressAdView() = view

    fun destroy() {
        view = null
    }
}

/** Shows its blank view for [SHOW_MILLIS]; a tap on it skips. */
class TTSplashAd(val splashView: View) {
    interface AdInteractionListener {
        fun onAdSkip()
        fun onAdTimeOver()
    }

    private val handler = mainHandler

    fun setSplashInteractionListener(listener: AdInteractionListener) {
        val timeOver = Runnable { listener.onAdTimeOver() }
        splashView.setOnClickListener {
            handler.removeCallbacks(timeOver)
            listener.onAdSkip()
        }
        handler.postDelayed(timeOver, SHOW_MILLIS)
    }

    companion object {
        const val SHOW_MILLIS = 3000L
    }
}

/** "Plays" the video as its blank view in a dialog, which Back closes. */
class TTRewardVideoAd {
    fun showRewardVideoAd(activity: Activity) {
        val metrics = activity.resources.displayMetrics
        Dialog(activity).apply {
            setContentView(blankAd(activity, metrics.widthPixels, metrics.heightPixels / 2))
            show()
        }
    }
}

private val mainHandler get() = Handler(Looper.getMainLooper())

private fun blankAd(context: Context, width: Int, height: Int): View = TextView(context).apply {
    text = "广告"
    gravity = Gravity.CENTER
    setTextColor(Color.DKGRAY)
    setBackgroundColor(Color.LTGRAY)
    layoutParams = ViewGroup.LayoutParams(width, height)
}
