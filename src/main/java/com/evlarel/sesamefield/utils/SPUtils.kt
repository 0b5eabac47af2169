package com.evlarel.sesamefield.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Saved user data (token, profile fields) in one SharedPreferences file. init(context) runs once in the Application.
 * get returns a value of the default's type, or the default when the key is not saved.
 */
class SPUtils private constructor(private val sp: SharedPreferences) {

    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    fun get(key: String, default: Any): Any {
        return when (default) {
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            is Boolean -> sp.getBoolean(key, default)
            else -> sp.getString(key, default.toString()) ?: default
        }
    }

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private var instance: SPUtils? = null

        fun init(context: Context) {
            instance = SPUtils(context.getSharedPreferences("sesame_field", Context.MODE_PRIVATE))
        }

        fun getInstance(): SPUtils {
            return instance!!
        }
    }
}
