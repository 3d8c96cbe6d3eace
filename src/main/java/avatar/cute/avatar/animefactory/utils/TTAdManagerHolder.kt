/*
 * Starts the TTAdSdk advertising SDK at most once and hands out its TTAdManager. init passes to
 * doInit, which builds a TTAdConfig and starts the SDK. get throws until init has run, so init
 * must be called first.
 */
package avatar.cute.avatar.animefactory.utils

import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {
    /**
     * Set to true as soon as TTAdSdk.init is called, not in the success callback. It stays true
     * even if the SDK later reports fail.
     */
    private var sInit = false

    /**
     * Throws a RuntimeException if init has not been called yet. Otherwise it returns the SDK's
     * own manager.
     */
    fun get(): TTAdManager {
        if (!sInit) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        return TTAdSdk.getAdManager()
    }

    @JvmStatic
    fun init(context: Context) {
        doInit(context)
    }

    //接入网盟广告sdk的初始化操作，只执行一次
    private fun doInit(context: Context) {
        if (!sInit) {
            // The callback only logs failures; success does nothing.
            TTAdSdk.init(context, buildConfig(context), object : TTAdSdk.InitCallback {
                override fun success() {
                }

                override fun fail(code: Int, msg: String?) {
                    Log.e("shell", "init csj ad sdk code: $code, msg: $msg")
                }
            })
            // Later calls to init skip the SDK call once this is true.
            sInit = true
        }
    }

    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(AppUtils.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4)
                .supportMultiProcess(true) //是否支持多进程，true支持
                .build()
    }

}
