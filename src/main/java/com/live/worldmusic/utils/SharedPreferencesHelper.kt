package com.live.worldmusic.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed access to one SharedPreferences file: a value is stored and read back by its type.
 */
class SharedPreferencesHelper(context: Context, fileName: String) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * Returns the stored value of the default's type, or the default when the key is absent.
     */
    fun getSharedPreference(key: String, defaultObject: Any): Any? {
        return when (defaultObject) {
            is String -> sharedPreferences.getString(key, defaultObject)
            is Int -> sharedPreferences.getInt(key, defaultObject)
            is Boolean -> sharedPreferences.getBoolean(key, defaultObject)
            is Float -> sharedPreferences.getFloat(key, defaultObject)
            is Long -> sharedPreferences.getLong(key, defaultObject)
            else -> sharedPreferences.getString(key, null)
        }
    }

    fun put(key: String, value: Any) {
        val editor = sharedPreferences.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
