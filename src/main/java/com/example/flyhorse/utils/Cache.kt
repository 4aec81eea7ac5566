/*
 * Persists strings in the private SharedPreferences file named cache. It is reached through
 * MyApplication.app, so use it only after onCreate.
 */
package com.example.flyhorse.utils

import android.content.Context

import com.example.flyhorse.base.MyApplication

object Cache {
    object CacheKey {
        private val preferences get() = MyApplication.app.getSharedPreferences("cache", Context.MODE_PRIVATE)

        fun getKeyStr(key: String) = preferences.getString(key, "")

        /**
         * apply writes to disk in the background, but reads in this process see the value at once.
         */
        fun putKeyStr(key: String, value: String) = preferences.edit().putString(key, value).apply()
    }
}
