/*
 * Wraps one MMKV store behind typed setters and getters. The constructor initializes MMKV with the
 * given context and opens the default store in multi-process mode. After that, each method writes
 * with encode or reads with the matching decode call, and the caller's default is returned when
 * the key is absent.
 */
package co.uk.prinonix.avatar2016face

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKV

class KvHelper(private val context: Context) {
    private var mKv: MMKV

    /**
     * Runs on every construction, so MMKV.initialize is called again each time a KvHelper is
     * built; the value logged is the root directory that initialize returns.
     */
    init {
        // 初始化
        MMKV.initialize(context).apply {
            Log.d(TAG, "kv dir: $this")
        }

        // 创建file组件
        mKv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "file_key")
    }

    fun setInt(key: String, value: Int) {
        mKv.encode(key, value)
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return mKv.decodeInt(key, defValue)
    }

    fun setString(key: String, value: String) {
        mKv.encode(key, value)
    }

    fun getString(key: String, defValue: String = ""): String {
        // decodeString returns a nullable value, and orEmpty turns a null into an empty string so
        // callers always get a non-null String.
        return mKv.decodeString(key, defValue).orEmpty()
    }

    fun setBoolean(key: String, value: Boolean) {
        mKv.encode(key, value)
    }

    fun getBoolean(key: String,defValue: Boolean = false): Boolean {
        return mKv.decodeBool(key, defValue)
    }


    fun setLong(key: String, value: Long) {
        mKv.encode(key, value)
    }

    fun getLong(key: String,defValue: Long = 0): Long {
        return mKv.decodeLong(key, defValue)
    }


    fun setFloat(key: String, value: Float) {
        mKv.encode(key, value)
    }

    fun getFloat(key: String,defValue: Float = 0f): Float {
        return mKv.decodeFloat(key, defValue)
    }


    fun setDouble(key: String, value: Double) {
        mKv.encode(key, value)
    }

    fun getDouble(key: String,defValue: Double = 0.0): Double {
        return mKv.decodeDouble(key, defValue)
    }

    fun setStringSet(key: String, set: Set<String>) {
        mKv.encode(key, set)
    }

    fun getStringSet(key: String, defValue: Set<String>): Set<String> {
        return mKv.decodeStringSet(key, defValue)!!
    }

    companion object {
        private const val TAG = "kv"
    }
}
