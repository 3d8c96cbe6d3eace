/*
 * Holds the app's persisted flags and counter in one process-wide object. initShared must run
 * first to create the KvHelper; after that, each getter and setter reads or writes one fixed key.
 */
package co.uk.prinonix.avatar2016face

import android.content.Context

object LocalShared {
    private const val FREE_NUM = "FREE_NUM"
    private const val FIRST_LOGIN = "FIRST_LOGIN"
    private const val HP_SWITCH = "HP_SWITCH"
    private const val BANNER_AD_SWITCH = "BANNER_AD_SWITCH"
    private const val SPLASH_AD_SWITCH = "SPLASH_AD_SWITCH"
    private const val PRAISE_AD_SWITCH = "PRAISE_AD_SWITCH"

    /**
     * Calling any accessor before initShared leaves this unset and throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mKvHelper: KvHelper

    @JvmStatic
    fun initShared(context: Context) {
        mKvHelper = KvHelper(context)
    }


    fun setFirstLogin(value: Boolean) = mKvHelper.setBoolean(FIRST_LOGIN, value)
    /**
     * Defaults to true, so a start with no stored value counts as a first login until
     * setFirstLogin(false) is called.
     */
    fun getFirstLogin() = mKvHelper.getBoolean(FIRST_LOGIN, true)

    fun setFreeNum(num: Int) = mKvHelper.setInt(FREE_NUM, num)
    fun getFreeNum() = mKvHelper.getInt(FREE_NUM, 0)

    @JvmStatic
    fun setHpSwitch(value: Boolean) = mKvHelper.setBoolean(HP_SWITCH, value)

    /**
     * The switch getters use KvHelper's default of false, so a switch that was never stored reads
     * as off.
     */
    @JvmStatic
    fun getHpSwitch() = mKvHelper.getBoolean(HP_SWITCH)

    @JvmStatic
    fun setSplashAdSwitch(value: Boolean) = mKvHelper.setBoolean(SPLASH_AD_SWITCH, value)

    @JvmStatic
    fun getSplashAdSwitch() = mKvHelper.getBoolean(SPLASH_AD_SWITCH)

    @JvmStatic
    fun setBannerAdSwitch(value: Boolean) = mKvHelper.setBoolean(BANNER_AD_SWITCH, value)

    @JvmStatic
    fun getBannerAdSwitch() = mKvHelper.getBoolean(BANNER_AD_SWITCH)

    @JvmStatic
    fun setPraiseAdSwitch(value: Boolean) = mKvHelper.setBoolean(PRAISE_AD_SWITCH, value)

    @JvmStatic
    fun getPraiseAdSwitch() = mKvHelper.getBoolean(PRAISE_AD_SWITCH)
}
