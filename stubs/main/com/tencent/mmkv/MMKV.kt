/*
 * Stand-in for Tencent's MMKV key-value store. The served library's native code is built for
 * Android devices and cannot load here, so this keeps the values in Android's SharedPreferences.
 * Only the members that KvHelper calls.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Long) = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: Float) = prefs.edit().putFloat(key, value).commit()
    fun encode(key: String, value: Double) = encode(key, java.lang.Double.doubleToRawLongBits(value))
    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Set<String>?) = prefs.edit().putStringSet(key, value).commit()

    fun decodeInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)
    fun decodeBool(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float) = prefs.getFloat(key, defaultValue)
    fun decodeDouble(key: String, defaultValue: Double) =
        java.lang.Double.longBitsToDouble(decodeLong(key, java.lang.Double.doubleToRawLongBits(defaultValue)))
    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
    fun decodeStringSet(key: String, defaultValue: Set<String>?): Set<String>? = prefs.getStringSet(key, defaultValue)

    companion object {
        // Passing this mode to defaultMMKV changes nothing here, since all values go to one
        // SharedPreferences file. Unlike MMKV's multi-process mode, that file is not kept in step
        // across processes.
        const val MULTI_PROCESS_MODE = 2
        private lateinit var appContext: Context

        /** Returns the folder that the store lives in. */
        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext
            return appContext.filesDir.parent + "/shared_prefs"
        }

        /** The default store; the second argument is an encryption key, which this stand-in ignores. */
        @JvmStatic
        fun defaultMMKV(mode: Int, cryptKey: String?) =
            MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
