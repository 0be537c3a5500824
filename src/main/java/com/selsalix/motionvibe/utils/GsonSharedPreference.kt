package com.selsalix.motionvibe.utils

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * A value kept as Gson's JSON under one key; null removes the key.
 */
class GsonSharedPreference<T>(private val sharedPreferences: SharedPreferences,
                              private val key: String,
                              private val type: Class<T>) {

    var value: T?
        get() = sharedPreferences.getString(key, null)?.let { Gson().fromJson(it, type) }
        set(value) {
            val editor = sharedPreferences.edit()
            if (value == null) editor.remove(key) else editor.putString(key, Gson().toJson(value))
            editor.apply()
        }
}
